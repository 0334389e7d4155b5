/*
 * Shows a logging tag's configuration and measurement status in a retained support Fragment, and
 * copies much of it into static MainActivity fields that exports and other screens read. Callers
 * push a GetConfigResponse through update() or updateConfig(), and a MeasureTemperatureResponse
 * through the other update(). onResume replays the activity's last stored responses, so a rebuilt
 * view is filled again. Many helpers both write shared static state (csvStartDate, csvStopDate,
 * csvInterval, csvNumberOfSamples, alarm limits) and refresh a bound view, and several skip the
 * static write when their view is not bound. reset() and resetConfig() return that shared state to
 * defaults, and onSendEmail shares exported files through a chooser.
 */
package poins.tlogger.Fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import poins.tlogger.Helper.Thermometer;
import poins.tlogger.MainActivity;
import poins.tlogger.Message.Response.GetConfigResponse;
import poins.tlogger.Message.Response.MeasureTemperatureResponse;
import poins.tlogger.R;

public class StatusFragment extends Fragment {

    /**
     * Scale for the progress figure. With no measuring period, progress is count / 350, so 7,000
     * samples give 20. The expected-count threshold for switching to the same scale is 350 * 100 =
     * 35,000.
     */
    private int maxMeasureCnt =350;

    /**
     * ButterKnife binds these fields in onCreateView, so they are null until the view exists. Most
     * update helpers therefore test a field or getView() before touching it.
     */
    @BindView(R.id.statusTagNameTextView)
    TextView mTagStatusTextView;

    @BindView(R.id.statusTagSWVersionTextView)
    TextView mTagSWVersionTextView;

    @BindView(R.id.startTimeStatusTextView)
    TextView mTimeStatusTextView;

    //ステータスの　stop time textview
    @BindView(R.id.stopTimeStatusTextView)
    TextView mStopTimeStatusTextView;
    @BindView(R.id.DurationTimeStatusTextView)
    TextView mDurationTimeStatusTextView;

    @BindView(R.id.countLimitedStatusTextview)
    TextView mCountLimitedStatusTextView;

    @BindView(R.id.intervalStatusTextView)
    TextView mIntervalStatusTextView;
    @BindView(R.id.ppmTextView) TextView mPpmStatusTextView;
    @BindView(R.id.countStatusTextView) TextView mCountStatusTextView;
    @BindView(R.id.countLabelTextview) TextView mCountLabelTextView;
    @BindView(R.id.lowTrippedCountTextView) TextView mLowTrippedCountTextView;
    @BindView(R.id.highTrippedCountTextView) TextView mHighTrippedCountTextView;
    @BindView(R.id.normalDataCountTextView) TextView mNormalDataCountTextView;
    @BindView(R.id.totalTrippedTimeTextView) TextView mTotalTrippedTimeTextView;
    @BindView(R.id.exposedLabelTextview)
    TextView mExposedLabelTextView;
    @BindView(R.id.temperatureTextview) TextView mTemperatureStatusTextView;
    @BindView(R.id.temperatureUnitTextview)
    TextView mTemperatureUnitTextView;
    @BindView(R.id.temperatureLabelTextView) TextView mTemperatureLabelTextView;

    @BindView(R.id.getMeasurementResponseTextView) TextView mGetMeasurementResponseTextView;
    @BindView(R.id.getConfigResponseTextView) TextView mGetConfigResponseTextView;
    @BindView(R.id.getSetConfigResponseTextView) TextView mGetSetConfigResponseTextView;
    @BindView(R.id.getErrTextview) TextView mGetErrTextView;
    @BindView(R.id.statusMeasurementPeriodTextview) TextView mMeasuringPeriodStatusTextView;
    @BindView(R.id.statusMeasurementPeriodUnitTextView) TextView mMeasuringPeriodUnitTextView;
    @BindView(R.id.statusDelayStartTimeTextView) TextView mDelayStartTimeStatusTextView;
    /**
     * Its maximum is 100, plus a 10-step delay segment when a start delay is set. Primary progress
     * marks that segment and secondary progress marks the logging progress.
     */
    @BindView(R.id.progressBar) ProgressBar mMeasurementTimeProgressBar;
    @BindView(R.id.layout_measuringStopButton) LinearLayout mMeasuringStopButtonLayout;
    @BindView(R.id.button_measuringStopButton) Button mMeasuringStopButton;
    /**
     * Custom view drawn from the alarm limits, the measured extremes and the normal, low and high
     * sample counts.
     */
    @BindView(R.id.thermometer) Thermometer mThermometer;

    //ステータスの　Export button button
    @BindView(R.id.buttonExport) Button mExportStatusButton;

    @BindView(R.id.liveMeasurementsStatusCheckBox) CheckBox mLiveMeasurementsStatusCheckBox;

    public StatusFragment() {
    }

    public static StatusFragment newInstance() {
        StatusFragment fragment = new StatusFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the fragment starts hidden. The override below only
        // acts when the hint is true, so this call changes no orientation.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
        // Keeps this instance, including the enabled flag, across activity recreation such as
        // rotation; only the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_status, container, false);
        ButterKnife.bind(this, rootView);
        mMeasurementTimeProgressBar.setProgress(0);
        mMeasurementTimeProgressBar.setSecondaryProgress(0);
        // 110 is 100 progress steps plus the 10-step delay segment.
        // update_mDelayStartTimeStatusTextView later resets the maximum to 100 or 110.
        mMeasurementTimeProgressBar.setMax(110);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getClass().getSimpleName(), "onResume()_S");
        // Replays the activity's last config and temperature responses so a recreated view shows
        // the current state.
        initFields();
        // Reapplies the flag stored by the last stopButtonEnable call onto the freshly bound
        // layout.
        stopButtonEnable(enabled);
        updateSetVisibility();
        update_TagId();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible matters. The first visible call just clears
        // MainActivity.firstDisplay, and later ones lock the screen to portrait when the view
        // exists. An IllegalArgumentException from this block is ignored.
        if (isVisibleToUser) {
            try {
                if (!MainActivity.firstDisplay) {
                    if (getView() != null) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //画面をPORTRAITにセットする
                }
            }catch (IllegalArgumentException ie) {
                //Nothing
            }
            MainActivity.firstDisplay = false;
        }
    }

    /**
     * Looks the checkbox up in the current view instead of using the bound field. It reports false
     * when there is no view or no checkbox.
     */
    public boolean liveMeasurementsIsChecked() {
        View view = getView();
        if (view != null) {
            CheckBox checkBox = view.findViewById(R.id.liveMeasurementsStatusCheckBox);
            if( checkBox !=null) return checkBox.isChecked();
        }
        return false;
    }

    public void update_TagId() {
        if (getView() != null) {
            // The cast requires the host activity to be MainActivity.
            MainActivity a = (MainActivity) getActivity();
            update_mTempTracerTitleTextview(MainActivity.tagName);
            update_mTagStatusTextView(a.lastUsedTagId,MainActivity.swVersion);
        }
    }
    /**
     * Renders a full config response. The tag line is refreshed first even when r is null;
     * everything else needs both r and a view. Through its helpers it also writes csvRhType,
     * csvAboType, the alarm limits, csvStartDate, csvStopDate, durationForPDF, csvInterval and
     * csvNumberOfSamples into MainActivity.
     */
    public void update(GetConfigResponse r) {
        MainActivity a = (MainActivity) getActivity();
        if (mTagStatusTextView != null) update_mTagStatusTextView(a.lastUsedTagId, MainActivity.swVersion);
        if (r != null) {
            if (getView() != null) {
                Date startTimeStamp = r.getStart();
                Date stopTimeStamp = r.getStop();

                if(mTagSWVersionTextView != null) {
                    mTagSWVersionTextView.setText("SW : " + MainActivity.swVersion);
                    // The Rh and ABO fields are read only when getConfigResponseDataLength is
                    // greater than 25, and each keeps only its low nibble. Rh 1 or 2 adds " RH+ "
                    // or " RH- ", and ABO 1 to 4 adds A, B, AB or O. For example, Rh 2 with ABO 4
                    // shows "SW : <version> RH- O ".
                    if (MainActivity.getConfigResponseDataLength > 25 ) {
                        MainActivity.csvRhType = r.getRhBloodType() & 0x0f;
                        String s = " ";
                        if (MainActivity.csvRhType == 1)  s =" RH+ ";
                        else if(MainActivity.csvRhType == 2)   s =" RH- ";
                        MainActivity.csvAboType = r.getAboBloodType() & 0x0f;
                        if (MainActivity.csvAboType == 1) s +="A ";
                        else if(MainActivity.csvAboType == 2)    s +="B ";
                        else if(MainActivity.csvAboType == 3)    s +="AB";
                        else if(MainActivity.csvAboType == 4)    s +="O ";
                        else s += " ";
                        mTagSWVersionTextView.setText("SW : " + MainActivity.swVersion + s);
                    }
                }
                update_mTimeStatusTextView(startTimeStamp);
                // countLimitIsFF decides both the shown stop time and csvStopDate. countTime is
                // the span implied by the interval and the count.
                boolean countLimited = r.countLimitIsFF();
                long countTime = getCountTime(r);
                update_mStopTimeStatusTextView(startTimeStamp, stopTimeStamp, countLimited,countTime);
                update_DurationTimeStatusTextView(r);

                update_mIntervalStatusTextView(r.getInterval());

                int measuringPeriod = r.getOperatingTime();
                // Progress is measured against the measuring period only when both the period
                // (hours) and the interval (seconds) are positive. Otherwise the count / 350 scale
                // is used.
                boolean isDisplayedTimeAfter = measuringPeriod > 0 && r.getInterval() > 0;
                update_mMeasuringPeriodStatusTextView(measuringPeriod, isDisplayedTimeAfter);
                // The & 0xFF reads the delay as 0 to 255 minutes.
                int loggingDelay = (r.getLoggingDelay() & 0xFF) * 60; //Delayの単位は分なので秒に変換しておく。
                int count = r.getCount();
                // -1 means no progress yet. It is kept when a period is set but no sample has been
                // counted, and update_mDelayStartTimeStatusTextView then neither offsets nor
                // completes it.
                int progressCount = -1;
                if (!isDisplayedTimeAfter) { //計測期間なし
                    progressCount = count/maxMeasureCnt;
                } else { //計測期間あり
                    if (count > 0 ) {
                        // The expected sample count is measuringPeriod hours * 3600 / interval
                        // seconds. For example, 24 h at 60 s gives 1,440, so count 720 gives 50.
                        // When the expected count reaches 35,000 or more, the count / 350 scale is
                        // used instead. An interval longer than the period expects one sample.
                        if (measuringPeriod * 3600 / r.getInterval() < maxMeasureCnt*100) {
                            progressCount = count * 100 / Math.max(1, measuringPeriod * 3600 / r.getInterval());
                        } else {
                            progressCount = count / maxMeasureCnt;
                        }
                    }
                }
                update_mDelayStartTimeStatusTextView(loggingDelay, progressCount, isDisplayedTimeAfter);
                float maximum = r.getMaximum();
                float minimum = r.getMinimum();
                // The configured limits go to both the alarm and the CSV fields. The thermometer
                // below also takes the measured extremes and tripped counts already held in
                // MainActivity.
                MainActivity.alarmMinimum = minimum;
                MainActivity.csvAlarmLow = minimum;
                MainActivity.alarmMaximum = maximum;
                MainActivity.csvAlarmHigh = maximum;
                // When the count view is bound, this sets csvNumberOfSamples to the response
                // count. The normal figure below is that count minus the low and high tripped
                // counts.
                update_mCountStatusTextView(r.getCount());
                // Tripped time multiplies by csvInterval, which update_mIntervalStatusTextView set
                // above, so this call has to stay after that one.
                update_mTrippedTimeStatusTextView(r.getCount());
                int measuredNormalMaximum = MainActivity.csvNumberOfSamples -MainActivity.trippedLowNumber - MainActivity.trippedHighNumber;
                mThermometer.setTemperature(maximum, minimum, (float) MainActivity.measuredMaximum, (float) MainActivity.measuredMinimum,measuredNormalMaximum,MainActivity.trippedLowNumber,MainActivity.trippedHighNumber);
                // Shows "no" unless the count is limited. A limited count shows the reached text
                // once the limit is hit, and the bar string before that.
                if (mCountLimitedStatusTextView != null) {
                    String countLimitText = getResources().getString(R.string.no);
                    if (r.countIsLimited()) countLimitText = r.countLimitIsReached() ? getResources().getString(R.string.count_limit_is_reached) : getResources().getString(R.string.bar);
                    mCountLimitedStatusTextView.setText(countLimitText);
                }
                update_Ppm(r.getPpm());
                update_mGetConfigResponseTextView(r.getResult());
                update_mGetSetConfigResponseTextView(MainActivity.getSetConfigResponseResult);
                update_mGetErrTextView(r.getErrMsg());
                // When disconnected, the button stays invisible and disabled. When connected, it
                // is always enabled, and its visibility follows the condition below.
                if (mMeasuringStopButton != null) {
                    int visible = View.INVISIBLE;
                    Boolean enable = false;
                    if (MainActivity.isConnected) {
                        // 計測中で最大計測数に達しておらず、停止していないときだけ表示
                        if(r.getCount() > 0 && !r.countLimitIsReached() && MainActivity.stopMode == 0) {
                            visible = View.VISIBLE;
                        }
                        enable = true;
                    }
                    mMeasuringStopButton.setVisibility(visible);
                    mMeasuringStopButton.setEnabled(enable);
                }

                // 共有ボタンの表示
                if (MainActivity.mShareButton != null) {
                    boolean enable = MainActivity.enableLayoutShareButton;
                    // The share button stays hidden whenever the database-store progress bar is
                    // anything but GONE, even if enableLayoutShareButton is set.
                    if (MainActivity.mDbStoreProgressBar.getVisibility() != View.GONE) enable = false;
                    MainActivity.mShareButton.setVisibility(enable ? View.VISIBLE: View.GONE);
                }
            }
        }
    }

    /**
     * Gives the milliseconds spanned by the samples so far: interval seconds times count times
     * 1000. For example, 60 s and 30 samples give 1,800,000 ms, which is 30 minutes.
     */
    private long getCountTime(GetConfigResponse r) {
        return r.getInterval() * (long) (1000 * r.getCount());
    }

    /**
     * Picks the elapsed span in one of three ways. It uses stop minus start when the count-limit
     * flag is FF and the stop is after the start. Otherwise it uses getIslandTime(), taken as
     * seconds and scaled to milliseconds, minus the start when that is positive. Otherwise it uses
     * the count-derived time.
     */
    private void update_DurationTimeStatusTextView(GetConfigResponse r) {
        if (mDurationTimeStatusTextView != null) {
            Date startDate = r.getStart();
            Date stopDate = r.getStop();
            Date now = new Date( r.getIslandTime() *1000l);
            long interval = r.getInterval();

            long millisecond ;
            long second;
            if (r.countLimitIsFF() && startDate.getTime() < stopDate.getTime()) { //開始日時が終了日時より小さいとき -> 計算されている
                millisecond = stopDate.getTime() - startDate.getTime();
                second = millisecond / 1000;
            } else if (now.getTime() - startDate.getTime() > 0) { // 開始日時が現在日時より小さいとき －＞ 現在日時までの時間を表示
                millisecond = now.getTime() - startDate.getTime();
                second = millisecond / 1000;
            } else {        //開始時刻が現在時刻以上 －＞カウント時間分を表示
                long countTime = getCountTime(r);
                millisecond = countTime;
                second = millisecond / 1000;
            }

            //計算
            long day = 0l;
            String days = "";
            String dhms = "";
            // Example: 90,061 s gives day 1, so the day part is "1 days ". integerToHHmmss keeps
            // only the 3,661 s below a day, giving "01:01:01".
            if(interval != 0 && second >0l){
                day = second / (24l * 3600l);
                if (day > 0l) days = Long.toString(day) + " days ";
            }
            dhms = (interval != 0 && second > 0l) ? integerToHHmmss((int)second) : " ";
            // durationForPDF is "0" when the interval is 0 or the span is not positive, and
            // otherwise matches the shown text.
            MainActivity.durationForPDF = (interval == 0 || second <= 0l) ? "0" :days + dhms;

            // The day part goes on the first line and the time on the second; with no days, the
            // first line is empty.
            mDurationTimeStatusTextView.setText(days + '\n' + dhms );

        }
    }

    /**
     * Refreshes MainActivity's CSV, alarm and sample fields from a config response. Unlike
     * update(), it redraws only the duration and ppm views. A null response goes to reset()
     * instead.
     */
    public void updateConfig(GetConfigResponse r) {
        if (r == null) {
            reset();
        } else {
            Date startTimeStamp = r.getStart();
            Date stopTimeStamp = r.getStop();

            MainActivity.csvRhType = r.getRhBloodType() & 0x0f;
            MainActivity.csvAboType = r.getAboBloodType() & 0x0f;
            MainActivity.csvStartDate = startTimeStamp;
            // The stop date is kept only when both timestamps are non-zero and the count-limit
            // flag is FF, the same rule update_mStopTimeStatusTextView uses. Here the device stop
            // stamp is stored as is, not a start-plus-count estimate.
            Date csvStopTime = (stopTimeStamp.getTime() == 0 || startTimeStamp.getTime() == 0 || !r.countLimitIsFF()) ?
                    null : stopTimeStamp;
            MainActivity.csvStopDate = csvStopTime;
            update_DurationTimeStatusTextView(r);

            int interval = r.getInterval();
            // A negative interval is stored as 0.
            MainActivity.csvInterval = interval > 0 ? interval : 0;

            float maximum = r.getMaximum();
            float minimum = r.getMinimum();
            MainActivity.alarmMinimum = minimum;
            MainActivity.csvAlarmLow = minimum;
            MainActivity.alarmMaximum = maximum;
            MainActivity.csvAlarmHigh = maximum;
            MainActivity.csvNumberOfSamples = r.getCount();
            update_Ppm(r.getPpm());

        }
    }

    /**
     * Formats seconds within one day; % (24 * 3600) drops whole days. A value with a single
     * non-zero part shows that number and its unit, so 3,600 gives " 1 " plus the hour unit. Two
     * or three non-zero parts give HH:mm:ss, so 90 gives "00:01:30". Zero gives "-", and an exact
     * number of days gives "00:00:00".
     */
    private String integerToHHmmss(int f) {
        int hr = f % (24 * 3600) / 3600;
        int mi = (f % (24 * 3600)) % 3600 / 60;
        int sec = ((f % (24 * 3600)) % 3600) % 60;
        String str = "-";
        int nonZeroParts = 0;
        if (hr > 0) nonZeroParts++;
        if (mi > 0) nonZeroParts++;
        if (sec > 0) nonZeroParts++;
        if (nonZeroParts == 1) {
            str = "" ;
            if (hr>0) str += String.format("%2d",hr) + " " + getResources().getString(R.string.timeUnit_Hr);
            else if (mi>0) str = String.format("%2d",mi) + " " + getResources().getString(R.string.timeUnit_min);
            else if (sec>0) str = String.format("%2d",sec) + " " + getResources().getString(R.string.timeUnit_sec);
        } else if (f > 0) {
            String hrStr = String.format("%02d", hr);
            String miStr = String.format("%02d", mi);
            String secStr = String.format("%02d", sec);
            str = hrStr + ":" + miStr + ":" + secStr;
        }
        return str;
    }
    /**
     * All three parts non-zero give HH:mm:ss. One or two non-zero parts give each of them with the
     * short h, m and s units; for example, 3,660 gives " 1" + h + "  1" + m. Zero or an exact day
     * count gives "-".
     */
    private String integerToHHmmss_(int f) {
        int hr = f % (24 * 3600) / 3600;
        int mi = (f % (24 * 3600)) % 3600 / 60;
        int sec = ((f % (24 * 3600)) % 3600) % 60;
        String str = "-";
        int nonZeroParts = 0;
        if (hr > 0) nonZeroParts++;
        if (mi > 0) nonZeroParts++;
        if (sec > 0) nonZeroParts++;
        if (nonZeroParts >= 3) {
            if (f > 0) {
                String hrStr = String.format("%02d", hr);
                String miStr = String.format("%02d", mi);
                String secStr = String.format("%02d", sec);
                str = hrStr + ":" + miStr + ":" + secStr;
            }
        } else if (nonZeroParts > 0) {
            str = "" ;
            if (hr>0) str +=String.format("%2d",hr) + getResources().getString(R.string.timeUnit_h);
            if (mi>0) str +=String.format(" %2d",mi) + getResources().getString(R.string.timeUnit_m);
            if (sec>0) str +=String.format(" %2d",sec) + getResources().getString(R.string.timeUnit_s);
        }

        return str;
    }

    /**
     * Formats seconds as HH:mm:ss, with a "%3d " day prefix and the day string once a full day is
     * reached. For example, 90,061 gives "  1 " + day + " 01:01:01". Zero or a negative value
     * gives "-".
     */
    private String integerToDDHHmmss(int f) {
        int dy = f / (24 * 3600);
        int hr = f % (24 * 3600) / 3600;
        int mi = (f % (24 * 3600)) % 3600 / 60;
        int sec = ((f % (24 * 3600)) % 3600) % 60;
        String str = "-";
        if (f > 0) {
            String hrStr = String.format("%02d", hr);
            String miStr = String.format("%02d", mi);
            String secStr = String.format("%02d", sec);
            str = hrStr + ":" + miStr + ":" + secStr;
            if (dy > 0) {
                String dyStr = String.format("%3d ", dy);
                str = dyStr + getResources().getString(R.string.day) + " " + str;
            }
        }
        return str;
    }

    /**
     * Gives only the whole-day count; for example, 172,800 s gives "  2 " plus the day string.
     * Anything under one day gives "-".
     */
    private String integerToDD(int f) {
        int dy = f / (24 * 3600);
        int hr = f % (24 * 3600) / 3600;
        int mi = (f % (24 * 3600)) % 3600 / 60;
        int sec = ((f % (24 * 3600)) % 3600) % 60;
        String str = "-";
            if (dy > 0) {
                String dyStr = String.format("%3d ", dy);
                str = dyStr + getResources().getString(R.string.day) ;
            }
        return str;
    }

    /**
     * Maps a nibble value from 0 to 15 to its uppercase hex digit. The hex-dump helpers below pass
     * (value >> i) & 0x0f, so no other values reach it from them.
     */
    private String integerToHexString(int f) {
        String s;
        if (f == 15) s = "F";
        else if (f == 14) s = "E";
        else if (f == 13) s = "D";
        else if (f == 12) s = "C";
        else if (f == 11) s = "B";
        else if (f == 10) s = "A";
        else if (f == 0) s = "0";
        else s = Integer.toString(f);
        return s;
    }
    /**
     * The stop-time and duration views show only when POINS_SW_MODE is 2 or more. The raw config
     * and set-config dumps show only in debug mode, and the error dump also needs that SW mode.
     * One null check stands for all five views because they are bound in the same ButterKnife
     * call.
     */
    public void updateSetVisibility() {
        if (getView() != null) {
            int visible = MainActivity.POINS_SW_MODE >= 2 ? View.VISIBLE : View.GONE;
            if (mStopTimeStatusTextView != null) {
                mStopTimeStatusTextView.setVisibility(visible);
                mDurationTimeStatusTextView.setVisibility(visible);
                mGetConfigResponseTextView.setVisibility(MainActivity.debugMode  ? View.VISIBLE : View.INVISIBLE);
                mGetSetConfigResponseTextView.setVisibility(MainActivity.debugMode  ? View.VISIBLE : View.INVISIBLE);
                mGetErrTextView.setVisibility(MainActivity.debugMode && visible == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Shares report files through a chooser: ret 1 sends the PDF, 2 the CSV, and 3 both with
     * ACTION_SEND_MULTIPLE. Files are looked up in the app's external files directory. It returns
     * false as soon as a required file is missing and true otherwise, including for any other ret
     * value, where nothing is launched.
     */
    public boolean onSendEmail(String csvFilename, String pdfFilename, String emailAddrs, int ret) {

        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri uriFile;
        File filePath = new File(getContext().getExternalFilesDir(null).getAbsolutePath());
        int sdkVers;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) sdkVers = 27;
        else sdkVers = 0;

        if (ret == 1) {  //PDF only
            uriFile = getUriFilename(filePath, pdfFilename, sdkVers);
            if (uriFile == null) return false;  //Not Exist
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_TEXT, emailAddrs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "TempTracer Report");
            intent.putExtra(Intent.EXTRA_STREAM, uriFile);
            // Request code 1 here and 2 below identify the chooser result. The two-file case uses
            // startActivity, so it returns no result.
            startActivityForResult(Intent.createChooser(intent, "Share the report..."), 1);
        } else if (ret == 2) {    // CSV only
            uriFile = getUriFilename(filePath, csvFilename, sdkVers);
            if (uriFile == null) return false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/csv");
            intent.putExtra(Intent.EXTRA_TEXT, emailAddrs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "TempTracer Report");
            intent.putExtra(Intent.EXTRA_STREAM, uriFile);
            startActivityForResult(Intent.createChooser(intent, "Share the report..."), 2);
        } else if (ret == 3) { // PDF and CSV
            uriFile = getUriFilename(filePath, pdfFilename, sdkVers);
            if (uriFile == null) return false;
            uris.add(uriFile);
            uriFile = getUriFilename(filePath, csvFilename, sdkVers);
            if (uriFile == null) return false;
            uris.add(uriFile);
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, emailAddrs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "TempTracer Report");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, "Share the report..."));
        }
        return true;
    }

    /**
     * Returns null when the file does not exist. With sdkVers 27, it builds a content URI through
     * FileProvider with the authority <package>.fileprovider, which must match a provider declared
     * in the manifest. Otherwise it returns a plain file URI.
     */
    public Uri getUriFilename(File filePath, String filename,int sdkVers) {
        Uri uriFile = null;
        String packageName = "";
        File file;
        if (sdkVers == 27) {
            // Intent intent = new Intent(Intent.ACTION_SEND);を使う為file:/ではなくcontent://になる。
            packageName =  getContext().getPackageName();
            file = new File(filePath,filename);
            if(file.exists()) uriFile = FileProvider.getUriForFile(getContext(), packageName+".fileprovider", file);
        } else {
            file = new File(filePath + File.separator + filename);
            if(file.exists()) uriFile = Uri.fromFile(file);
        }
        return uriFile;
    }

    /**
     * Shows the latest temperature with one decimal and reveals its label and unit views.
     * String.format uses the default locale here, so the separator may be a comma. A null response
     * or no view leaves everything as it is.
     */
    public void update(final MeasureTemperatureResponse r) {
        if (r != null) {
            if (getView() != null) {
                if (mTemperatureStatusTextView != null)  {
                    float temperature = r.getTemperature();
                    mTemperatureStatusTextView.setText(String.format("%.1f", temperature));
                    mTemperatureStatusTextView.setVisibility(View.VISIBLE);
                    if (mTemperatureLabelTextView != null) mTemperatureLabelTextView.setVisibility(View.VISIBLE);
                    if (mTemperatureUnitTextView != null) mTemperatureUnitTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Redraws the counts, tripped time and thermometer from the tripped counters, sample count and
     * limits already in MainActivity, without needing a new config response.
     */
    public void update_Tripped() {
        if (getView() != null) {
            update_mCountStatusTextView(MainActivity.csvNumberOfSamples);
            update_mTrippedTimeStatusTextView(MainActivity.csvNumberOfSamples);
            int measuredNormalMaximum = MainActivity.csvNumberOfSamples - MainActivity.trippedLowNumber - MainActivity.trippedHighNumber;
            mThermometer.setTemperature((float) MainActivity.alarmMaximum, (float) MainActivity.alarmMinimum, (float) MainActivity.measuredMaximum, (float) MainActivity.measuredMinimum, measuredNormalMaximum, MainActivity.trippedLowNumber, MainActivity.trippedHighNumber);
        }
    }
    /**
     * Shows the raw result code, visible only in debug mode with a positive code. The text is set
     * even while the view is hidden.
     */
    public void update_Result(int r) {
        if (getView() != null) {
            if (mGetMeasurementResponseTextView != null) {
                int rVisible =  View.INVISIBLE;
                if((MainActivity.debugMode) && r >0) rVisible = View.VISIBLE;
                mGetMeasurementResponseTextView.setVisibility(rVisible);

                String s = Integer.toString(r);
                mGetMeasurementResponseTextView.setText(s);
            }
        }
    }

    /**
     * Stores the value in MainActivity.pPm, but only when the ppm view is bound. A value of 0
     * shows as "-", and the view is visible only in debug mode.
     */
    public void update_Ppm(int r) {
        if (getView() != null) {
            if (mPpmStatusTextView != null) {
                int rVisible =  View.INVISIBLE;
                MainActivity.pPm = r;
                if(MainActivity.debugMode ) rVisible = View.VISIBLE;
                mPpmStatusTextView.setVisibility(rVisible);

                String s = (r != 0) ? Integer.toString(r) : "-";
                mPpmStatusTextView.setText(s);
            }
        }
    }

    /**
     * Clears the status views and the shared counters, and does nothing without a view.
     * updateConfig(null) lands here.
     */
    public void reset() {
        if (getView() != null) {
            update_mTempTracerTitleTextview(getResources().getString(R.string.tempTracer));
            if (mTagSWVersionTextView != null) {
                mTagSWVersionTextView.setText("SW : ");
                if (MainActivity.getConfigResponseDataLength > 25 ) {
                    MainActivity.csvRhType = 0;
                    MainActivity.csvAboType = 0;
                }
            }
            update_mTagStatusTextView(null,null);
            update_mTimeStatusTextView(null);
            if (mStopTimeStatusTextView != null) {
                MainActivity.csvStopDate = null;
                mStopTimeStatusTextView.setText("-");
            }
            if (mDurationTimeStatusTextView != null) mDurationTimeStatusTextView.setText("-"+'\n');
            update_mIntervalStatusTextView(0);

            update_Ppm(0);  // PPm
            MainActivity.csvNumberOfSamples = 0;
            MainActivity.trippedNumber = 0;
            MainActivity.trippedLowNumber = 0;
            MainActivity.trippedHighNumber = 0;
            update_mCountStatusTextView(0);

            // The thermometer is redrawn with the alarm and measured values as they stand before
            // the lines below overwrite them, and with zero counts.
            mThermometer.setTemperature((float) MainActivity.alarmMaximum, (float) MainActivity.alarmMinimum, (float) MainActivity.measuredMaximum, (float) MainActivity.measuredMinimum, MainActivity.csvNumberOfSamples, MainActivity.trippedLowNumber,  MainActivity.trippedHighNumber);
            if (mCountLimitedStatusTextView != null) mCountLimitedStatusTextView.setText(R.string.no);

            update_mMeasuringPeriodStatusTextView(0, false);
            // Writes 85 to the minimums and -40 to the maximums of both the alarm and measured
            // pairs. resetConfig writes the alarm pair the other way round.
            MainActivity.alarmMinimum = 85.0;
            MainActivity.csvAlarmLow = 85;
            MainActivity.measuredMinimum = 85.0;
            MainActivity.alarmMaximum = -40.0;
            MainActivity.csvAlarmHigh = -40;
            MainActivity.measuredMaximum = -40.0;
            update_mDelayStartTimeStatusTextView(0, 0, false);
            update_mGetConfigResponseTextView(0);
            if (mGetMeasurementResponseTextView != null) mGetMeasurementResponseTextView.setText(" ");
            update_mTrippedTimeStatusTextView(0);
            update_mGetSetConfigResponseTextView(0);
            update_mGetErrTextView(0);
            if (mLowTrippedCountTextView != null) MainActivity.trippedNumber =  MainActivity.trippedHighNumber = MainActivity.trippedLowNumber = 0;
            if (mExportStatusButton != null) {
                mExportStatusButton.setVisibility(View.INVISIBLE);
                mExportStatusButton.setEnabled(false);
            }
        }
    }

    /**
     * Returns the shared CSV, alarm and tripped state to defaults without touching any view, so it
     * works with no view. Here the alarm maximum is 85 and the minimum -40, the CSV alarm limits
     * are 0, and durationForPDF becomes null.
     */
    public void resetConfig() {
        if (MainActivity.getConfigResponseDataLength > 25 ) {
            MainActivity.csvRhType = 0;
            MainActivity.csvAboType = 0;
        }
        MainActivity.csvStartDate = null;
        MainActivity.csvStopDate = null;
        MainActivity.csvInterval = 0;
        MainActivity.csvNumberOfSamples = 0;
        MainActivity.measuringPeriod = 0;
        MainActivity.durationForPDF = null;
        MainActivity.enableLayoutShareButton = false;
        MainActivity.alarmMaximum = 85.0;
        MainActivity.alarmMinimum = -40.0;
        MainActivity.csvAlarmLow = 0.0F;
        MainActivity.csvAlarmHigh = 0.0F;
        MainActivity.measuredMinimum = 85.0;
        MainActivity.measuredMaximum = -40.0;
        MainActivity.trippedNumber = 0;
        MainActivity.trippedHighNumber = 0;
        MainActivity.trippedLowNumber = 0;
    }

    /**
     * Both update overloads return at once for a null response, so nothing is drawn until the
     * activity has stored one.
     */
    private void initFields() {
        MainActivity a = (MainActivity) getActivity();
        update(a.lastGetConfigResponse);
        update(a.lastMeasureTemperatureResponse);
    }

    /**
     * The last flag passed to stopButtonEnable. It lives with the retained instance and is
     * reapplied in onResume.
     */
    private boolean enabled;
    public  void stopButtonEnable(boolean f) {
        MainActivity a = (MainActivity) getActivity();
        if (getView() != null) {
            if (mMeasuringStopButtonLayout != null) {
                // The layout is hidden while a stop mode is set, when f is false, or before any
                // config response has arrived. Its enabled state always follows f, and the flag is
                // recorded even without a view.
                int v = (MainActivity.stopMode != 0 || (!f || a.lastGetConfigResponse == null)) ? View.GONE : View.VISIBLE;
                mMeasuringStopButtonLayout.setVisibility(v);
                mMeasuringStopButtonLayout.setEnabled(f);
            }
        }
        enabled = f;
    }

    /**
     * This tests the static MainActivity.tagName, not the argument. When that is null or empty,
     * the default title string is shown; otherwise the argument is shown.
     */
    private void update_mTempTracerTitleTextview(String tagName) {
        if (MainActivity.mTempTracerTitleTextview != null) {
            String str = MainActivity.tagName == null || MainActivity.tagName.isEmpty() ? getResources().getString(R.string.tempTracer) : tagName;
            MainActivity.mTempTracerTitleTextview.setText(str);
        }
    }
    /**
     * Appends "<tagId>/ <swVersion>" to the tag-id label. It appends just the id when there is no
     * version, and nothing when the id is null.
     */
    private void update_mTagStatusTextView(String tagId, String swVersion) {
        if (mTagStatusTextView != null) {
            String str = getResources().getString(R.string.tagId_);
            if(tagId != null) {
                if (swVersion != null) str += String.format("%s/ %s", tagId, swVersion);
                else str += String.format("%s", tagId);
            }
            mTagStatusTextView.setText(str);
        }
    }

    /**
     * When the view is bound, this also writes the date into MainActivity.csvStartDate. A null or
     * epoch-0 date shows "-" over a blank line. Otherwise it shows "MMM dd" over "HH:mm:ss", with
     * US month names and the device time zone.
     */
    private void update_mTimeStatusTextView(Date csvStartDate) {
        if (mTimeStatusTextView != null) {
            MainActivity.csvStartDate = csvStartDate;

            String startDateStr = (csvStartDate == null || csvStartDate.getTime() == 0)    //Time(0)
                    ? "-" : new SimpleDateFormat("MMM dd",  Locale.US).format( csvStartDate );
            String startTimeStr = (csvStartDate == null || csvStartDate.getTime() == 0)    //Time(0)
                    ? " " : new SimpleDateFormat("HH:mm:ss", Locale.US).format( csvStartDate );
            mTimeStatusTextView.setText(startDateStr + '\n' + startTimeStr);
        }
    }

    /**
     * Shows a stop time only when the start is non-zero and the count-limit flag is FF. It uses
     * the device stop stamp when that is after the start, and otherwise start plus countTime.
     * Example: start 10:00:00, stop not after it, a 60 s interval and 30 samples give 10:30:00.
     * csvStopDate gets that time but is null when either stamp is 0 or the flag is off.
     */
    private void update_mStopTimeStatusTextView(Date startTimeStamp, Date stopTimeStamp, Boolean countLimitIsFF, long countTime){
        if (mStopTimeStatusTextView != null) {
            long ts = 0l;
            String stopDateStr = "-";
            String stopTimeStr = "         ";
            if (startTimeStamp.getTime() != 0 && countLimitIsFF) {
                if ((startTimeStamp.getTime() < stopTimeStamp.getTime())) ts = stopTimeStamp.getTime();
                else ts = startTimeStamp.getTime() + countTime;
                stopDateStr = new SimpleDateFormat("MMM dd",  Locale.US).format(ts);
                stopTimeStr = new SimpleDateFormat("HH:mm:ss", Locale.US).format(ts);
            }
            MainActivity.csvStopDate = (stopTimeStamp.getTime() == 0 || startTimeStamp.getTime() == 0 || !countLimitIsFF) ? null :new Date(ts);
            mStopTimeStatusTextView.setText(stopDateStr + '\n' + stopTimeStr);
        }
    }

    /**
     * Stores the interval in seconds in csvInterval even without the view, with negatives stored
     * as 0. A value of 0 shows as "-", and 60 shows as " 1 " plus the minute unit.
     */
    private void update_mIntervalStatusTextView(int r) {
        MainActivity.csvInterval = r > 0 ? r : 0;
        if (mIntervalStatusTextView != null) mIntervalStatusTextView.setText(r == 0 ? "-" : integerToHHmmss(r));
    }

    /**
     * Drives the progress bar. A start delay adds a 10-step segment (maximum 110) and offsets the
     * count by 10, and a measuring period adds 1 more. Progress is capped at delay + 95 until a
     * stop mode is set with positive progress, which moves it to delay + 100. Example: a 5-minute
     * delay with 720 of 1,440 samples gives 50 + 10 + 1 = 61 of 110.
     */
    private void update_mDelayStartTimeStatusTextView(int loggingDelay, int progressCount, boolean displayedProgressCount) {
        if (mDelayStartTimeStatusTextView != null) {
            mDelayStartTimeStatusTextView.setText(loggingDelay == 0 ? "-" : integerToHHmmss(loggingDelay));
            int delayStart = loggingDelay > 0 ? 10: 0;
            if (progressCount >= 0) {
                progressCount += delayStart;
                if (displayedProgressCount) progressCount++;
            }
            if (MainActivity.stopMode > 0 && progressCount > 0) {
                progressCount = delayStart + 100 ; //完了を確認
            }
            else if (progressCount > delayStart + 95) progressCount = delayStart + 95;  //完了前は95%までとする。

            if (mMeasurementTimeProgressBar != null) {
                mMeasurementTimeProgressBar.setProgress(0);
                mMeasurementTimeProgressBar.setSecondaryProgress(0);

                mMeasurementTimeProgressBar.setMax(100 + delayStart);
                mMeasurementTimeProgressBar.setProgress(delayStart > 0 ? 10: 0);
                mMeasurementTimeProgressBar.setSecondaryProgress(progressCount);
            }
        }
    }

    /**
     * measuringPeriod is in hours. With a period, the day count goes in the main view and the
     * leftover hours in the unit view; for example, 50 gives " 2 " + d and " 2 " + Hr. Under a day
     * only hours show, so 20 gives "20 " + Hr. Without a period, the main view shows "-" and the
     * unit view is hidden.
     */
    private void update_mMeasuringPeriodStatusTextView(int measuringPeriod, boolean isDisplayedTimeAfter) {
        if (mMeasuringPeriodStatusTextView != null) {
            mMeasuringPeriodStatusTextView.setVisibility(View.VISIBLE);
            mMeasuringPeriodUnitTextView.setVisibility(isDisplayedTimeAfter ? View.VISIBLE: View.INVISIBLE);

            String dyStr = "";
            String hrStr = "";
            if (isDisplayedTimeAfter) {
                int day = measuringPeriod/24;
                if (day > 0)  {
                    dyStr = String.format("%2d ",day) + getResources().getString(R.string.timeUnit_d) ;
                    hrStr = (measuringPeriod%24) > 0 ? String.format("%2d ",(measuringPeriod%24)) + getResources().getString(R.string.timeUnit_Hr) :  "";
                }
                else {
                    dyStr = String.format("%2d ",measuringPeriod%24) + getResources().getString(R.string.timeUnit_Hr) ;
                }
            } else {
                dyStr = "-" ;
            }
            mMeasuringPeriodStatusTextView.setText(dyStr);
            mMeasuringPeriodUnitTextView.setText(hrStr);
        }
    }
    /**
     * Also sets csvNumberOfSamples to r when the count view is bound. Low and high counts come
     * from the tripped counters, the normal count is samples minus trippedNumber, and zero shows
     * "-". The total and its label are visible only when some sample tripped. "###,###" groups
     * thousands, so 12345 gives "12,345".
     */
    private void update_mCountStatusTextView(int r) {
        String outStr;

        DecimalFormat fm = new DecimalFormat("###,###");

        if (mCountStatusTextView != null){
            MainActivity.csvNumberOfSamples = r;
            mLowTrippedCountTextView.setText(MainActivity.trippedLowNumber > 0 ? fm.format(MainActivity.trippedLowNumber) : "-");
            mHighTrippedCountTextView.setText(MainActivity.trippedHighNumber > 0 ? fm.format(MainActivity.trippedHighNumber) : "-");
            mNormalDataCountTextView.setText(MainActivity.csvNumberOfSamples - MainActivity.trippedNumber > 0 ? fm.format(MainActivity.csvNumberOfSamples - MainActivity.trippedNumber) : "-");
            int visibility = View.INVISIBLE;
            if (MainActivity.trippedHighNumber + MainActivity.trippedLowNumber > 0) visibility = View.VISIBLE;
            mCountStatusTextView.setVisibility(visibility);
            mCountLabelTextView.setVisibility(visibility);
            outStr = (r > 0) ?  fm.format(r) :  "-";
            mCountStatusTextView.setText(outStr);
        }
    }
    /**
     * Exposure time is (high + low tripped samples) times csvInterval seconds. For example, 30
     * samples at 60 s give 1,800 s, which integerToDDHHmmss shows as "00:30:00". Zero hides the
     * value and its label.
     */
    private void update_mTrippedTimeStatusTextView(int trippedTime ) {
        String outStr = "-";
        DecimalFormat fm = new DecimalFormat("###,###");

        int visibility = View.VISIBLE;
        if (mTotalTrippedTimeTextView != null){
            int trippedSeconds = 0;
            if(MainActivity.trippedHighNumber + MainActivity.trippedLowNumber > 0) trippedSeconds = (MainActivity.trippedHighNumber + MainActivity.trippedLowNumber)*MainActivity.csvInterval;
            visibility = View.VISIBLE;
            if(trippedSeconds == 0) {
                visibility = View.INVISIBLE;
            }
            mTotalTrippedTimeTextView.setVisibility(visibility);
            mExposedLabelTextView.setVisibility(visibility);
            outStr = integerToDDHHmmss(trippedSeconds);
            mTotalTrippedTimeTextView.setText(outStr);
        }
    }
    /**
     * Dumps the value as eight hex digits, high nibble first, so 0x1A gives "0000001A". It is
     * visible only in debug mode with a positive value, and 0 is written as a blank.
     */
    private void update_mGetConfigResponseTextView(int getConfigResponse) {
        String str = "";
        if (mGetConfigResponseTextView != null) {
            for (int i = 28; i >= 0; i = i - 4) str += integerToHexString((getConfigResponse >> i) & 0x0f);
            int visibility = View.INVISIBLE;
            if(MainActivity.debugMode  && getConfigResponse > 0 ) visibility = View.VISIBLE;
            mGetConfigResponseTextView.setVisibility(visibility);
            mGetConfigResponseTextView.setText(getConfigResponse == 0 ? " " : str);
        }
    }
    /**
     * The same eight-digit hex dump, for the set-config result held in MainActivity.
     */
    private void update_mGetSetConfigResponseTextView(int r) {
        String str = "";
        if (mGetSetConfigResponseTextView != null) {
            for (int i = 28; i >= 0; i = i - 4) str += integerToHexString((r >> i) & 0x0f);
            int visibility = View.INVISIBLE;
            if(MainActivity.debugMode  && r > 0 ) visibility = View.VISIBLE;
            mGetSetConfigResponseTextView.setVisibility(visibility);
            mGetSetConfigResponseTextView.setText(r == 0 ? " " : str);
        }
    }
    /**
     * The same hex dump for the error code, but visible in debug mode whatever the value.
     */
    private void update_mGetErrTextView(int r) {
        String str = "";
        if (mGetErrTextView != null) {
            for (int i = 28; i >= 0; i = i - 4) str += integerToHexString((r >> i) & 0x0f);
            int visibility = View.INVISIBLE;
            if(MainActivity.debugMode ) visibility = View.VISIBLE;
            mGetErrTextView.setVisibility(visibility);
            // 128 と 0 は表示しない
            mGetErrTextView.setText(r == 128 || r == 0 ? " " : str);
        }
    }
}
