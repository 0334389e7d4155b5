/*
 * Wires a ConfigFragment's form views from a root view into its fields and tears that wiring down
 * again through the ButterKnife Unbinder contract. The constructor looks up eight EditText fields,
 * each of which also gets a click listener forwarding to the fragment's editText method, then
 * looks up two buttons, a switch, six radio buttons and two TextViews as plain fields. The views
 * that carry listeners are also kept in this object's own fields, since unbind needs them to
 * detach the listeners after it has already nulled the fragment's references. Construction must
 * come before unbind, and unbind may run only once.
 */
package poins.tlogger.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import poins.tlogger.R;

public class ConfigFragment_ViewBinding implements Unbinder {
  private ConfigFragment target;

  /**
   * Each holds one EditText that received a click listener, kept apart from the fragment's field
   * so unbind can still reach the view after nulling that field; all eight are null again once
   * unbind finishes.
   */
  private View intervalConfigEditTextView;
  private View delayStartTimeConfigEditTextView;
  private View dayMeasuringPeriodConfigEditTextView;
  private View hourMeasuringPeriodConfigEditTextView;
  private View minimumConfigEditTextView;
  private View maximumConfigEditTextView;
  private View passWordConfigEditTextView;
  private View tagNameConfigEditTextView;

  /**
   * target is final because each anonymous listener below captures it; every lookup searches
   * source, so source must be the inflated layout containing all the listed ids, since each lookup
   * is a required one.
   */
  public ConfigFragment_ViewBinding(final ConfigFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first and cast separately, because the same object is needed both
    // as the fragment's EditText field and as the View that holds and later drops the listener;
    // the description string names both the field and the method for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.intervalConfigEditText, "field 'mIntervalConfigEditText' and method 'editText'");
    target.mIntervalConfigEditText = Utils.castView(view, R.id.intervalConfigEditText, "field 'mIntervalConfigEditText'", EditText.class);
    intervalConfigEditTextView = view;
    // The listener passes the clicked view itself, so one editText handler serves all eight fields
    // and receives whichever one was tapped; DebouncingOnClickListener routes clicks through
    // doClick and suppresses rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    // The same four steps repeat for each remaining EditText: find, cast into the fragment field,
    // remember in this object, attach the shared listener.
    view = Utils.findRequiredView(source, R.id.delayStartTimeConfigEditText, "field 'mDelayStartTimeConfigEditText' and method 'editText'");
    target.mDelayStartTimeConfigEditText = Utils.castView(view, R.id.delayStartTimeConfigEditText, "field 'mDelayStartTimeConfigEditText'", EditText.class);
    delayStartTimeConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayMeasuringPeriodConfigEditText, "field 'mDayMeasuringPeriodConfigEditText' and method 'editText'");
    target.mDayMeasuringPeriodConfigEditText = Utils.castView(view, R.id.dayMeasuringPeriodConfigEditText, "field 'mDayMeasuringPeriodConfigEditText'", EditText.class);
    dayMeasuringPeriodConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hourMeasuringPeriodConfigEditText, "field 'mHourMeasuringPeriodConfigEditText' and method 'editText'");
    target.mHourMeasuringPeriodConfigEditText = Utils.castView(view, R.id.hourMeasuringPeriodConfigEditText, "field 'mHourMeasuringPeriodConfigEditText'", EditText.class);
    hourMeasuringPeriodConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.minimumConfigEditText, "field 'mMinimumConfigEditText' and method 'editText'");
    target.mMinimumConfigEditText = Utils.castView(view, R.id.minimumConfigEditText, "field 'mMinimumConfigEditText'", EditText.class);
    minimumConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.maximumConfigEditText, "field 'mMaximumConfigEditText' and method 'editText'");
    target.mMaximumConfigEditText = Utils.castView(view, R.id.maximumConfigEditText, "field 'mMaximumConfigEditText'", EditText.class);
    maximumConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.passWordConfigEditText, "field 'mPassWordConfigEditText' and method 'editText'");
    target.mPassWordConfigEditText = Utils.castView(view, R.id.passWordConfigEditText, "field 'mPassWordConfigEditText'", EditText.class);
    passWordConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    // Last listener-bearing view; adding another clickable field means adding a matching View
    // field here and a matching detach step in unbind.
    view = Utils.findRequiredView(source, R.id.tagNameConfigEditText, "field 'mTagNameConfigEditText' and method 'editText'");
    target.mTagNameConfigEditText = Utils.castView(view, R.id.tagNameConfigEditText, "field 'mTagNameConfigEditText'", EditText.class);
    tagNameConfigEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editText(clickedView);
      }
    });
    // These eleven views get no listener here, so they need no stored copy and unbind only nulls
    // their fragment fields.
    target.mResetConfigButton = Utils.findRequiredViewAsType(source, R.id.resetConfigButton, "field 'mResetConfigButton'", Button.class);
    target.mApplyConfigButton = Utils.findRequiredViewAsType(source, R.id.applyConfigButton, "field 'mApplyConfigButton'", Button.class);
    target.mGreenCrossLabSwitch = Utils.findRequiredViewAsType(source, R.id.greenCrossLabSwitch, "field 'mGreenCrossLabSwitch'", Switch.class);
    target.mRhPlus = Utils.findRequiredViewAsType(source, R.id.rhPlus, "field 'mRhPlus'", RadioButton.class);
    target.mRhMinus = Utils.findRequiredViewAsType(source, R.id.rhMinus, "field 'mRhMinus'", RadioButton.class);
    target.mBloodA = Utils.findRequiredViewAsType(source, R.id.bloodA, "field 'mBloodA'", RadioButton.class);
    target.mBloodB = Utils.findRequiredViewAsType(source, R.id.bloodB, "field 'mBloodB'", RadioButton.class);
    target.mBloodAB = Utils.findRequiredViewAsType(source, R.id.bloodAB, "field 'mBloodAB'", RadioButton.class);
    target.mBloodO = Utils.findRequiredViewAsType(source, R.id.bloodO, "field 'mBloodO'", RadioButton.class);
    target.mDelayStartTimeConfigTextView = Utils.findRequiredViewAsType(source, R.id.delayStartTimeConfigTextView, "field 'mDelayStartTimeConfigTextView'", TextView.class);
    target.mDelayStartTimeUnitConfigTextView = Utils.findRequiredViewAsType(source, R.id.delayStartTimeUnitConfigTextView, "field 'mDelayStartTimeUnitConfigTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigFragment target = this.target;
    // Taking the target into a local and nulling this.target first means a second call throws
    // IllegalStateException instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds none of the bound views, so any of its code that
    // runs after unbind sees null fields.
    target.mIntervalConfigEditText = null;
    target.mDelayStartTimeConfigEditText = null;
    target.mDayMeasuringPeriodConfigEditText = null;
    target.mHourMeasuringPeriodConfigEditText = null;
    target.mMinimumConfigEditText = null;
    target.mMaximumConfigEditText = null;
    target.mPassWordConfigEditText = null;
    target.mTagNameConfigEditText = null;
    target.mResetConfigButton = null;
    target.mApplyConfigButton = null;
    target.mGreenCrossLabSwitch = null;
    target.mRhPlus = null;
    target.mRhMinus = null;
    target.mBloodA = null;
    target.mBloodB = null;
    target.mBloodAB = null;
    target.mBloodO = null;
    target.mDelayStartTimeConfigTextView = null;
    target.mDelayStartTimeUnitConfigTextView = null;

    // Setting the listener to null releases the anonymous listener, which captures target, so the
    // view no longer refers back to the fragment; the stored view reference is then dropped as
    // well.
    intervalConfigEditTextView.setOnClickListener(null);
    intervalConfigEditTextView = null;
    delayStartTimeConfigEditTextView.setOnClickListener(null);
    delayStartTimeConfigEditTextView = null;
    dayMeasuringPeriodConfigEditTextView.setOnClickListener(null);
    dayMeasuringPeriodConfigEditTextView = null;
    hourMeasuringPeriodConfigEditTextView.setOnClickListener(null);
    hourMeasuringPeriodConfigEditTextView = null;
    minimumConfigEditTextView.setOnClickListener(null);
    minimumConfigEditTextView = null;
    maximumConfigEditTextView.setOnClickListener(null);
    maximumConfigEditTextView = null;
    passWordConfigEditTextView.setOnClickListener(null);
    passWordConfigEditTextView = null;
    tagNameConfigEditTextView.setOnClickListener(null);
    tagNameConfigEditTextView = null;
  }
}
