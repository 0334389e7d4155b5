/*
 * Connects an AboutFragment's four TextView fields to the views with matching ids inside a given
 * root view, and clears them again through the ButterKnife Unbinder contract. The constructor does
 * all lookups at once; unbind may follow once, after which the fragment holds no references to
 * those views.
 */
package poins.tlogger.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import poins.tlogger.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.mAboutEmailTextView = Utils.findRequiredViewAsType(source, R.id.aboutEmailTextView, "field 'mAboutEmailTextView'", TextView.class);
    target.mCopyRightTextView = Utils.findRequiredViewAsType(source, R.id.copyRightTextView, "field 'mCopyRightTextView'", TextView.class);
    target.mCopyRight1TextView = Utils.findRequiredViewAsType(source, R.id.copyRight1TextView, "field 'mCopyRight1TextView'", TextView.class);
    target.mCopyRightDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.copyRightDescriptionTextView, "field 'mCopyRightDescriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling this.target before clearing the fields makes a
    // second unbind fail with IllegalStateException rather than silently repeating.
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutEmailTextView = null;
    target.mCopyRightTextView = null;
    target.mCopyRight1TextView = null;
    target.mCopyRightDescriptionTextView = null;
  }
}
