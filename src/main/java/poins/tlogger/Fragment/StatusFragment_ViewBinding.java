/*
 * Connects StatusFragment's view fields to the views of its inflated layout, and later lets them
 * go. The constructor looks up each id in the source view, checks its type and assigns the result
 * straight to the fragment's package-visible fields, so the fragment can use them as soon as
 * construction returns. unbind clears the same fields and drops the target, and it works only once
 * per binding, because a second call throws. The field list here must match both StatusFragment's
 * fields and the layout's ids, and an id missing from the layout fails at bind time rather than at
 * first use.
 */
package poins.tlogger.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import poins.tlogger.Helper.Thermometer;
import poins.tlogger.R;

/**
 * ButterKnife binding for StatusFragment. Every view is required, and binding throws if one is
 * missing from the layout or has another type.
 */
public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, which becomes null after unbind; that null is how a repeated unbind is
   * detected.
   */
  private StatusFragment target;

  /**
   * Runs with the root view of the fragment's layout. If a lookup throws, the fields assigned
   * before it are already set and the later ones are not.
   */
  public StatusFragment_ViewBinding(StatusFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the error message that a failed lookup throws; it
    // has no effect on which view is found.
    target.mTagStatusTextView = Utils.findRequiredViewAsType(source, R.id.statusTagNameTextView, "field 'mTagStatusTextView'", TextView.class);
    target.mTagSWVersionTextView = Utils.findRequiredViewAsType(source, R.id.statusTagSWVersionTextView, "field 'mTagSWVersionTextView'", TextView.class);
    target.mTimeStatusTextView = Utils.findRequiredViewAsType(source, R.id.startTimeStatusTextView, "field 'mTimeStatusTextView'", TextView.class);
    target.mStopTimeStatusTextView = Utils.findRequiredViewAsType(source, R.id.stopTimeStatusTextView, "field 'mStopTimeStatusTextView'", TextView.class);
    target.mDurationTimeStatusTextView = Utils.findRequiredViewAsType(source, R.id.DurationTimeStatusTextView, "field 'mDurationTimeStatusTextView'", TextView.class);
    target.mCountLimitedStatusTextView = Utils.findRequiredViewAsType(source, R.id.countLimitedStatusTextview, "field 'mCountLimitedStatusTextView'", TextView.class);
    target.mIntervalStatusTextView = Utils.findRequiredViewAsType(source, R.id.intervalStatusTextView, "field 'mIntervalStatusTextView'", TextView.class);
    target.mPpmStatusTextView = Utils.findRequiredViewAsType(source, R.id.ppmTextView, "field 'mPpmStatusTextView'", TextView.class);
    target.mCountStatusTextView = Utils.findRequiredViewAsType(source, R.id.countStatusTextView, "field 'mCountStatusTextView'", TextView.class);
    target.mCountLabelTextView = Utils.findRequiredViewAsType(source, R.id.countLabelTextview, "field 'mCountLabelTextView'", TextView.class);
    target.mLowTrippedCountTextView = Utils.findRequiredViewAsType(source, R.id.lowTrippedCountTextView, "field 'mLowTrippedCountTextView'", TextView.class);
    target.mHighTrippedCountTextView = Utils.findRequiredViewAsType(source, R.id.highTrippedCountTextView, "field 'mHighTrippedCountTextView'", TextView.class);
    target.mNormalDataCountTextView = Utils.findRequiredViewAsType(source, R.id.normalDataCountTextView, "field 'mNormalDataCountTextView'", TextView.class);
    target.mTotalTrippedTimeTextView = Utils.findRequiredViewAsType(source, R.id.totalTrippedTimeTextView, "field 'mTotalTrippedTimeTextView'", TextView.class);
    target.mExposedLabelTextView = Utils.findRequiredViewAsType(source, R.id.exposedLabelTextview, "field 'mExposedLabelTextView'", TextView.class);
    target.mTemperatureStatusTextView = Utils.findRequiredViewAsType(source, R.id.temperatureTextview, "field 'mTemperatureStatusTextView'", TextView.class);
    target.mTemperatureUnitTextView = Utils.findRequiredViewAsType(source, R.id.temperatureUnitTextview, "field 'mTemperatureUnitTextView'", TextView.class);
    target.mTemperatureLabelTextView = Utils.findRequiredViewAsType(source, R.id.temperatureLabelTextView, "field 'mTemperatureLabelTextView'", TextView.class);
    target.mGetMeasurementResponseTextView = Utils.findRequiredViewAsType(source, R.id.getMeasurementResponseTextView, "field 'mGetMeasurementResponseTextView'", TextView.class);
    target.mGetConfigResponseTextView = Utils.findRequiredViewAsType(source, R.id.getConfigResponseTextView, "field 'mGetConfigResponseTextView'", TextView.class);
    target.mGetSetConfigResponseTextView = Utils.findRequiredViewAsType(source, R.id.getSetConfigResponseTextView, "field 'mGetSetConfigResponseTextView'", TextView.class);
    target.mGetErrTextView = Utils.findRequiredViewAsType(source, R.id.getErrTextview, "field 'mGetErrTextView'", TextView.class);
    target.mMeasuringPeriodStatusTextView = Utils.findRequiredViewAsType(source, R.id.statusMeasurementPeriodTextview, "field 'mMeasuringPeriodStatusTextView'", TextView.class);
    target.mMeasuringPeriodUnitTextView = Utils.findRequiredViewAsType(source, R.id.statusMeasurementPeriodUnitTextView, "field 'mMeasuringPeriodUnitTextView'", TextView.class);
    target.mDelayStartTimeStatusTextView = Utils.findRequiredViewAsType(source, R.id.statusDelayStartTimeTextView, "field 'mDelayStartTimeStatusTextView'", TextView.class);
    // From here on the requested class is not TextView. The lookup still checks the type, so a
    // view of another class under this id fails here instead of at a later cast.
    target.mMeasurementTimeProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mMeasurementTimeProgressBar'", ProgressBar.class);
    target.mMeasuringStopButtonLayout = Utils.findRequiredViewAsType(source, R.id.layout_measuringStopButton, "field 'mMeasuringStopButtonLayout'", LinearLayout.class);
    target.mMeasuringStopButton = Utils.findRequiredViewAsType(source, R.id.button_measuringStopButton, "field 'mMeasuringStopButton'", Button.class);
    // The layout must hold this app's Thermometer view under this id, because a plain View or
    // another widget there fails the type check.
    target.mThermometer = Utils.findRequiredViewAsType(source, R.id.thermometer, "field 'mThermometer'", Thermometer.class);
    target.mExportStatusButton = Utils.findRequiredViewAsType(source, R.id.buttonExport, "field 'mExportStatusButton'", Button.class);
    // This is the last binding. A view added to the fragment needs its own line here and a
    // matching null assignment in unbind, or it stays unset or stays referenced.
    target.mLiveMeasurementsStatusCheckBox = Utils.findRequiredViewAsType(source, R.id.liveMeasurementsStatusCheckBox, "field 'mLiveMeasurementsStatusCheckBox'", CheckBox.class);
  }

  /**
   * Sets every bound field to null, so the fragment no longer holds the views of the layout it was
   * bound to.
   */
  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the assignments below still
    // reach the fragment.
    StatusFragment target = this.target;
    // A second unbind throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null, so any code that touches them
    // after unbind gets a NullPointerException.
    target.mTagStatusTextView = null;
    target.mTagSWVersionTextView = null;
    target.mTimeStatusTextView = null;
    target.mStopTimeStatusTextView = null;
    target.mDurationTimeStatusTextView = null;
    target.mCountLimitedStatusTextView = null;
    target.mIntervalStatusTextView = null;
    target.mPpmStatusTextView = null;
    target.mCountStatusTextView = null;
    target.mCountLabelTextView = null;
    target.mLowTrippedCountTextView = null;
    target.mHighTrippedCountTextView = null;
    target.mNormalDataCountTextView = null;
    target.mTotalTrippedTimeTextView = null;
    target.mExposedLabelTextView = null;
    target.mTemperatureStatusTextView = null;
    target.mTemperatureUnitTextView = null;
    target.mTemperatureLabelTextView = null;
    target.mGetMeasurementResponseTextView = null;
    target.mGetConfigResponseTextView = null;
    target.mGetSetConfigResponseTextView = null;
    target.mGetErrTextView = null;
    target.mMeasuringPeriodStatusTextView = null;
    target.mMeasuringPeriodUnitTextView = null;
    target.mDelayStartTimeStatusTextView = null;
    target.mMeasurementTimeProgressBar = null;
    target.mMeasuringStopButtonLayout = null;
    target.mMeasuringStopButton = null;
    target.mThermometer = null;
    target.mExportStatusButton = null;
    target.mLiveMeasurementsStatusCheckBox = null;
  }
}
