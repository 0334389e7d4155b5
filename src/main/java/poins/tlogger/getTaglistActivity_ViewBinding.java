/*
 * Binds getTaglistActivity's view fields to its layout. The constructor looks up each required
 * view by id in a root view and stores it in the matching field, and unbind clears those fields
 * again. A binding can be unbound only once.
 */
package poins.tlogger;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class getTaglistActivity_ViewBinding implements Unbinder {
    private getTaglistActivity target;

    /**
     * Uses the activity window's decor view as the root, so the content view must already be set.
     */
    public getTaglistActivity_ViewBinding(getTaglistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public getTaglistActivity_ViewBinding(getTaglistActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.mTagListView = Utils.findRequiredViewAsType(source, R.id.tagListView, "field 'mTagListView'", ListView.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.tagListViewBackButton, "field 'mBackButton'", ImageButton.class);
        target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.tagListDeleteButton, "field 'mDeleteButton'", ImageButton.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tagListTitleTextView, "field 'mTextView'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.tagListTitleCheckBox, "field 'mCheckBox'", CheckBox.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.taglistCancelButton, "field 'mCancelButton'", Button.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.taglistConfirmButton, "field 'mConfirmButton'", Button.class);
        target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.tagListButtonLayout, "field 'mButtonLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        getTaglistActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field so the activity no longer holds references to its views.
        target.mTagListView = null;
        target.mBackButton = null;
        target.mDeleteButton = null;
        target.mTextView = null;
        target.mCheckBox = null;
        target.mCancelButton = null;
        target.mConfirmButton = null;
        target.mButtonLayout = null;
    }
}
