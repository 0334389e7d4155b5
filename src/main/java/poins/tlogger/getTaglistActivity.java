/*
 * Lists every tag that has stored data points, showing each tag's date, count and nickname from
 * the config store, and lets the user either pick one tag to return to the caller or switch into a
 * selection mode to delete several. Picking a tag and backing out both end in thisFinish, which
 * hands a tag id back with a flag telling whether the caller's last-used tag was removed. Deletion
 * goes through a confirm dialog, then clears each checked tag's data points, config entry and
 * exported files, after which restoreTag(false) rebuilds the list from storage. The click handlers
 * keep checkBoxCnt, the per-row check states and the title checkbox in step.
 */
package poins.tlogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;

import poins.tlogger.Helper.ConfigStorage;
import poins.tlogger.Helper.DataPointsStorage;
import poins.tlogger.Helper.TagListViewAdapter;
import poins.tlogger.Helper.TagListViewItem;

public class getTaglistActivity extends Activity {

    @BindView(R.id.tagListView) ListView mTagListView;
    @BindView(R.id.tagListViewBackButton) ImageButton mBackButton;
    @BindView(R.id.tagListDeleteButton) ImageButton mDeleteButton;
    @BindView(R.id.tagListTitleTextView) TextView mTextView;
    @BindView(R.id.tagListTitleCheckBox) CheckBox mCheckBox;
    @BindView(R.id.taglistCancelButton) Button mCancelButton;
    @BindView(R.id.taglistConfirmButton) Button mConfirmButton;
    @BindView(R.id.tagListButtonLayout) LinearLayout mButtonLayout;

    /**
     * Replaced on every restoreTagList call, so row check states last only until the next rebuild.
     */
    TagListViewAdapter mAdapter;
    ArrayList<TagListViewItem> mTagListContent;
    /**
     * Tag id the caller last used, from the tmpTagId extra; it may be null and is sent back
     * unchanged on back navigation.
     */
    String tmpLastUsedTagId = null;
    /**
     * Becomes true once a confirmed deletion removes the tag in tmpLastUsedTagId, and is returned
     * to the caller so it can drop that tag.
     */
    Boolean isDeletedTagId;

    private AlertDialog.Builder mAlertDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taglistview_layout);

        ButterKnife.bind(this);

        Intent intent = new Intent(getIntent());
        tmpLastUsedTagId = intent.getStringExtra("tmpTagId");

        mAdapter = new TagListViewAdapter() {};
        mTagListContent = new ArrayList<>();
        isDeletedTagId = false;

        mAlertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);

        // Builds the list in browse mode, with edit mode off and nothing checked.
        restoreTagList(false, false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(view.getId()) {
                    case R.id.tagListViewBackButton:
                        thisFinish(tmpLastUsedTagId, isDeletedTagId);
                        break;

                    // Enters selection mode; cancel leaves it again, and confirm asks before
                    // deleting.
                    case R.id.tagListDeleteButton:
                        restoreTag(true);
                        break;

                    case R.id.taglistCancelButton:
                        restoreTag(false);
                        break;

                    case R.id.taglistConfirmButton:
                        removeTagId();
                        break;
                }
            }
        };
        mBackButton.setOnClickListener(onClickListener);
        mDeleteButton.setOnClickListener(onClickListener);
        mCancelButton.setOnClickListener(onClickListener);
        mConfirmButton.setOnClickListener(onClickListener);

        View.OnClickListener titleCheckBoxListener = new View.OnClickListener() {
            public void onClick(View view) {
                switch(view.getId()) {
                    case R.id.tagListTitleCheckBox:
                        // Checks or clears every row at once, so the counter jumps straight to all
                        // rows or to zero to match.
                        mAdapter.setAllChecked(mCheckBox.isChecked());
                        mConfirmButton.setEnabled(mCheckBox.isChecked());
                        checkBoxCnt = 0;
                        if (mCheckBox.isChecked())
                            checkBoxCnt = mAdapter.getCount();
                        break;
                }
            }
        };
        mCheckBox.setOnClickListener(titleCheckBoxListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // still receives the tag id and deletion flag.
        thisFinish(tmpLastUsedTagId, isDeletedTagId);
        super.onBackPressed();
    }

    /**
     * Switches between browse mode (false: title, back and delete buttons shown) and selection
     * mode (true: cancel/confirm bar and select-all checkbox shown). Either way the list is
     * rebuilt with nothing checked, so confirm is disabled and the counter is reset to zero to
     * match.
     */
    private void restoreTag(Boolean isRestore ) {
        mButtonLayout.setVisibility(isRestore ? View.VISIBLE : View.GONE);
        mBackButton.setVisibility(isRestore ? View.GONE : View.VISIBLE);
        mTextView.setVisibility(isRestore ? View.GONE : View.VISIBLE);
        mCheckBox.setVisibility(isRestore ? View.VISIBLE : View.GONE);
        mCheckBox.setChecked(false);
        restoreTagList(isRestore, false);
        mConfirmButton.setEnabled(false);
        mDeleteButton.setVisibility(isRestore ? View.GONE : View.VISIBLE);
        checkBoxCnt = 0;
    }

    /**
     * Runs in the order data points, config, exported files; each storage step opens and closes
     * its own store.
     */
    private void deleteTag(String TagID) {
        deleteData(TagID);
        deleteConfig(TagID);
        deletePDFCSV(TagID);
    }

    private void deleteData(String TagID)
    {
        // wait until the data points database is free
        while (MainActivity.dataPointsStorageDbIsLocked) {
            try {
                // The flag is checked again every 100 ms; an interrupt only prints a stack trace
                // and the wait goes on, blocking the calling thread meanwhile.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        DataPointsStorage dataPointsStorage = new DataPointsStorage(this);
        dataPointsStorage.deleteDataPoints(TagID);
        dataPointsStorage.close();
    }

    private void deleteConfig(String TagID)
    {
        ConfigStorage configStorage = new ConfigStorage(this);
        configStorage.deleteConfig(TagID);
        configStorage.close();
    }

    private void deletePDFCSV(String TagID) {
        // Exported files are looked for in the app's external files directory.
        String Path = getApplicationContext().getExternalFilesDir (null).getAbsolutePath();
        File file = new File( Path );

        // File names may use the id with colons turned into underscores, e.g. 04:A1:B2 becomes
        // 04_A1_B2, so both forms are matched below.
        String strTagID = renameCSVForExcel(TagID);

        if( file.exists() ) {
            File[] list = file.listFiles();
            for( int i=0; i< list.length; i++ ) {
                // Any file whose name contains either form of the id is deleted, whatever its
                // extension; a file matching both forms gets a second delete call, which returns
                // false because the file is already gone.
                if ( list[i].getName().contains( TagID )) {
                    list[i].delete();
                }
                if ( list[i].getName().contains( strTagID )) {
                    list[i].delete();
                }
            }
        }
    }

    private String renameCSVForExcel( String TagID ) {
        return TagID.replace( ":", "_" );
    }

    /**
     * Number of rows currently checked in selection mode; it enables the confirm button and
     * decides the select-all checkbox.
     */
    int checkBoxCnt = 0;

    /**
     * Builds the result the caller reads: the tag id to show (possibly null), whether the
     * last-used tag was deleted, and the fixed 1111 extra under result code 1000.
     */
    private void thisFinish(String TagId, Boolean isDeletedTagId)
    {
        Intent intent = new Intent();
        intent.putExtra( "storedtagid", TagId );
        intent.putExtra( "isDeletedTagId", isDeletedTagId );
        intent.putExtra( "result", 1111 );
        setResult(1000, intent);

        finish();
    }

    /**
     * isClickEditBtn puts every row into selection mode and checked sets their initial state; a
     * fresh adapter is filled from storage each time, so deleted tags vanish and earlier check
     * marks are lost.
     */
    private void restoreTagList( Boolean isClickEditBtn, Boolean checked ) {

        mTagListContent = getTagListViewItem( isClickEditBtn, checked );
        mAdapter = new TagListViewAdapter() {};
        mTagListView.setAdapter(mAdapter);

        for (int cntIdx = 0; cntIdx < mTagListContent.size(); cntIdx++) {
            mAdapter.addItem(mTagListContent.get(cntIdx));
        }

        mTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TagListViewItem item = (TagListViewItem) adapterView.getItemAtPosition(position);

                // Enabled rows toggle their check; any other row acts as a pick and returns its
                // tag at once with the deletion flag false.
                if (item.getEnable()) {
                    item.setIsChecked(!item.getIsChecked());
                    mAdapter.setChecked( position, item.getIsChecked() );

                    if ( item.getIsChecked())
                        checkBoxCnt ++;
                    else
                        checkBoxCnt --;

                    mConfirmButton.setEnabled( checkBoxCnt > 0 );
                    // For example, with 3 rows, checking the third makes the count 3 and ticks
                    // select-all; unchecking one drops it to 2 and clears it.
                    mCheckBox.setChecked( mAdapter.getCount() <= checkBoxCnt );
                } else {
                    String tagID = item.getTag();
                    thisFinish(tagID, false);
                }
            }
        });
    }

    /**
     * Tag ids come from the data points store, and each one is paired with its date, count and
     * nickname from the config store; index always equals i, giving each row its position.
     */
    private ArrayList<TagListViewItem> getTagListViewItem(Boolean isclickEditBtn, Boolean checked) {
        DataPointsStorage dataPointsStorage = new DataPointsStorage(this);
        ArrayList<String> taglist = dataPointsStorage.getTagList();
        dataPointsStorage.close();

        ConfigStorage configStorage = new ConfigStorage(this);
        TagListViewItem item;
        ArrayList<TagListViewItem> tagListViewItems = new ArrayList<>();

        for (int i = 0, index = 0; i < taglist.size(); i++, index++) {

            String Tag = taglist.get(i);
            item = new TagListViewItem();
            item.setAllData(isclickEditBtn, checked, index, Tag, configStorage.getDate(Tag), configStorage.getCount(Tag), configStorage.getNickname(Tag));
            tagListViewItems.add(item);
        }

        configStorage.close();
        return tagListViewItems;
    }

    /**
     * The shared builder is reconfigured on each call, so every dialog shown uses these message
     * and buttons.
     */
    private void removeTagId() {
        mAlertDialogBuilder.setMessage(R.string.alert_Content_RemoveTag);
        mAlertDialogBuilder.setCancelable(false);

        mAlertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restoreTag(false);
            }
        });

        mAlertDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting only touches storage, not the adapter, so indices stay valid through
                // the loop; the list is rebuilt afterwards.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.isChecked(i)) {
                        if ( tmpLastUsedTagId != null )
                        {
                            // Deleting the tag the caller last used is flagged, so the result
                            // tells the caller that tag is gone.
                            if ( tmpLastUsedTagId.equals(mAdapter.getTagId(i) )) {
                                isDeletedTagId = true;
                            }
                        }
                        deleteTag(mAdapter.getTagId(i));
                    }
                }
                restoreTag(false);
            }
        });

        mAlertDialogBuilder.show();
    }

}
