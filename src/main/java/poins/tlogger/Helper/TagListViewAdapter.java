/*
 * Shows a list of tags in a list widget: each row holds a check box or a running number, the tag,
 * a date, a count and a nickname. Items are copied into a private list by addItem, and getView
 * fills recycled row views from it through a view holder stored in each view's tag. The enable
 * flag switches rows between selection mode, with the check box shown, and plain mode, with the
 * number shown; the setters change the flags and ask the list to redraw.
 */
package poins.tlogger.Helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import poins.tlogger.R;

// This class is an user defined class which inherits BaseAdapter.
// It is used to display the tag list.
public class TagListViewAdapter extends BaseAdapter {

    /**
     * Positions passed to getView, setChecked, getTagId and isChecked index this list directly, so
     * they must be below getCount().
     */
    private ArrayList<TagListViewItem> tagListViewItemList = new ArrayList<>();

    @Override

    public int getCount() {
        return tagListViewItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return tagListViewItemList.get(i);
    }

    /**
     * The row id is the position itself.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A row view is inflated only when no recycled view is given; otherwise the holder saved with
     * setTag is reused, so the layout ids are looked up once per view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();
        UserViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.taglistview_itemview, parent, false);

            viewHolder = new UserViewHolder();
            viewHolder.itemCheckBox = convertView.findViewById((R.id.tagListView_CheckBox));
            viewHolder.itemNo = convertView.findViewById((R.id.tagListView_No));
            viewHolder.itemTag = convertView.findViewById((R.id.tagListView_tag));
            viewHolder.itemDate = convertView.findViewById((R.id.tagListView_date));
            viewHolder.itemCount = convertView.findViewById((R.id.tagListView_count));
            viewHolder.itemNickname = convertView.findViewById((R.id.tagListView_nickName));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }

        TagListViewItem listViewItem = tagListViewItemList.get(position);

        // A null enable flag counts as off.
        Boolean enabled = false;
        if (listViewItem.getEnable() != null) {
            enabled = listViewItem.getEnable();
        }
        // check box is shown only while selection is enabled
        viewHolder.itemCheckBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The checked flag is unboxed here, so each item must carry a non-null isChecked. The box
        // is made non-clickable and non-focusable, so taps do not toggle it; its state changes
        // only through setChecked or setAllChecked.
        viewHolder.itemCheckBox.setChecked(listViewItem.getIsChecked());
        viewHolder.itemCheckBox.setText("");
        viewHolder.itemCheckBox.setClickable(false);
        viewHolder.itemCheckBox.setFocusable(false);

        // Exactly one of the number and the check box is visible in a row.
        viewHolder.itemNo.setVisibility(enabled ? View.GONE : View.VISIBLE);
        viewHolder.itemNo.setText(enabled ? "" : String.valueOf(listViewItem.getNo()));

        viewHolder.itemTag.setText(listViewItem.getTag());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewHolder.itemDate.setText(dateFormat.format(listViewItem.getDate()));

        viewHolder.itemCount.setText(String.valueOf(listViewItem.getCount()));

        String nickname = "";
        if (listViewItem.getNickname() != null) {
            nickname = listViewItem.getNickname();
        }
        // A null nickname and the nickname "TempTracer" both show as blank.
        if (nickname.equals("TempTracer")) {
            nickname = "";
        }
        viewHolder.itemNickname.setText(nickname);

        return convertView;
    }

    // for item_view holder of the list
    class UserViewHolder {
        public CheckBox itemCheckBox;
        public TextView itemNo;
        public TextView itemTag;
        public TextView itemDate;
        public TextView itemCount;
        public TextView itemNickname;
    }

    /**
     * Copies each field into a new item, so setters later called on the caller's object leave the
     * list unchanged; the Date object itself is shared.
     */
    public void addItem(TagListViewItem item) {

        TagListViewItem mutableItem = new TagListViewItem();

        mutableItem.setEnable(item.getEnable());
        mutableItem.setIsChecked(item.getIsChecked());
        mutableItem.setNo(item.getNo());
        mutableItem.setTag(item.getTag());
        mutableItem.setDate(item.getDate());
        mutableItem.setCount(item.getCount());
        mutableItem.setNickname(item.getNickname());

        tagListViewItemList.add(mutableItem);

    }

    /**
     * Gives every item the same checked flag and redraws; with an empty list nothing is changed or
     * redrawn.
     */
    public void setAllChecked(boolean isAllChecked) {
        for (int i=0; i < getCount(); i++) {
            tagListViewItemList.get(i).setIsChecked(isAllChecked);
            notifyDataSetChanged();
        }
    }

    /**
     * The argument sets each item's enable flag, switching all rows between the check box and the
     * number.
     */
    public void setEnabled(boolean isAllChecked) {
        for (int i=0; i < getCount(); i++) {
            tagListViewItemList.get(i).setEnable(isAllChecked);
            notifyDataSetChanged();
        }
    }

    public void setChecked(int position, boolean isAllChecked) {
        tagListViewItemList.get(position).setIsChecked(isAllChecked);
        notifyDataSetChanged();
    }

    public String getTagId(int i) {
        return tagListViewItemList.get(i).getTag();
    }

    public boolean isChecked(int i) {
        return tagListViewItemList.get(i).getIsChecked();
    }

} // end on class
