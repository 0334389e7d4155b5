/*
 * ButterKnife binding for ListFragment: the constructor finds the list TextView and both buttons
 * by id and assigns them to the fragment's fields, and unbind nulls all three once.
 */
package poins.tlogger.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import poins.tlogger.R;

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found in the source view or has another
    // type.
    target.mDataListTextView = Utils.findRequiredViewAsType(source, R.id.dataListTextView, "field 'mDataListTextView'", TextView.class);
    target.mSeeAllDataButton = Utils.findRequiredViewAsType(source, R.id.seeAllDataButton, "field 'mSeeAllDataButton'", Button.class);
    target.mSeeBadDataButton = Utils.findRequiredViewAsType(source, R.id.seeBadDataButton, "field 'mSeeBadDataButton'", Button.class);
  }

  @Override
  public void unbind() {
    ListFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataListTextView = null;
    target.mSeeAllDataButton = null;
    target.mSeeBadDataButton = null;
  }
}
