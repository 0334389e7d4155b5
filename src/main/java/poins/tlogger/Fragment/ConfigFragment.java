/*
 * Provides the logger configuration screen: onResume loads the sampling interval, delayed start,
 * measuring period, alarm limits, tag name and switch state from the "pref" preferences, then
 * shows them as formatted text in views bound with ButterKnife. Tapping a field opens a
 * NumberPicker or text dialog that edits a static scratch value, and its confirm button copies
 * that value into a config* field, rewrites the text, saves to preferences and reruns checkConfig.
 * checkConfig enables the Apply button only while every value is in range. The public getters
 * return either the config* fields or the current field text. Many methods rebind views first, and
 * onResume depends on enable binding them before getPreferences reads or writes any of them.
 */
package poins.tlogger.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import poins.tlogger.MainActivity;
import poins.tlogger.R;

/**
 * Keeps the last loaded or confirmed settings in the config* fields and their text form in the
 * bound views; savePreferences writes some keys from the fields and others from the view text, so
 * both must agree before it runs.
 */
public class ConfigFragment extends Fragment {

    @BindView(R.id.delayStartTimeConfigTextView) TextView mDelayStartTimeConfigTextView;
    @BindView(R.id.delayStartTimeUnitConfigTextView) TextView mDelayStartTimeUnitConfigTextView;
    @BindView(R.id.delayStartTimeConfigEditText) EditText mDelayStartTimeConfigEditText;
    @BindView(R.id.intervalConfigEditText) EditText mIntervalConfigEditText;
    @BindView(R.id.dayMeasuringPeriodConfigEditText) EditText mDayMeasuringPeriodConfigEditText;
    @BindView(R.id.hourMeasuringPeriodConfigEditText) EditText mHourMeasuringPeriodConfigEditText;
    @BindView(R.id.minimumConfigEditText) EditText mMinimumConfigEditText;
    @BindView(R.id.maximumConfigEditText) EditText mMaximumConfigEditText;
    @BindView(R.id.tagNameConfigEditText) EditText mTagNameConfigEditText;
    @BindView(R.id.greenCrossLabSwitch) Switch mGreenCrossLabSwitch;
    @BindView(R.id.passWordConfigEditText) EditText mPassWordConfigEditText;
    @BindView(R.id.rhPlus) RadioButton mRhPlus;
    @BindView(R.id.rhMinus) RadioButton mRhMinus;
    @BindView(R.id.bloodA) RadioButton mBloodA;
    @BindView(R.id.bloodB) RadioButton mBloodB;
    @BindView(R.id.bloodAB) RadioButton mBloodAB;
    @BindView(R.id.bloodO) RadioButton mBloodO;
    @BindView(R.id.applyConfigButton) Button mApplyConfigButton;
    @BindView(R.id.resetConfigButton) Button mResetConfigButton;

    /**
     * Records the flag last passed to enable, whether or not a view existed at that moment.
     */
    private boolean enabled;
    private SharedPreferences pref;
    /**
     * Interval in seconds; getPreferences and the interval dialog split it as hours, minutes and
     * seconds, e.g. 3725 becomes 01:02:05.
     */
    private int configInterval;
    /**
     * Delay before measuring starts, in minutes, kept in 0..255 by the delay dialog and shown as
     * HH:MM:00.
     */
    private int configDelayTime;
    /**
     * Alarm limits are whole values from -20 to 65, the range of the alarm picker's displayed list
     * and of checkConfig.
     */
    private int configMinimum;
    private int configMaximum;
    /**
     * Measuring period in hours, split into days and hours for display; the period dialog keeps it
     * in 0..2160.
     */
    private int configMeasuringPeriod;
    private String configPassword;
    private String configTagName;

    /**
     * True while the seconds (or minutes) wheel of the interval dialog sits at 0; only when both
     * are true may the hour wheel reach 18, so the longest interval is 18:00:00 = 64800 s, inside
     * checkConfig's limit of 65520.
     */
    boolean secPickerMaxValueSetting;
    boolean minPickerMaxValueSetting;

    /* 血液型の値 */
    private static final int POINS_ABO_A = 1;
    private static final int POINS_ABO_B = 2;
    private static final int POINS_ABO_AB = 3;
    private static final int POINS_ABO_O = 4;
    /**
     * The Rh codes sit above the ABO codes 1..4, so getBloodType can add one of each into one
     * byte, e.g. Rh+ with B gives 16 + 2 = 18.
     */
    private static final int POINS_ABO_RH_PLUS = 16;
    private static final int POINS_ABO_RH_MINUS = 32;


    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public ConfigFragment(){}

    /**
     * Packs the three ints into the argument bundle under the keys "interval", "min" and "max".
     */
    public static ConfigFragment newInstance(int interval, int min, int max){
        ConfigFragment fragment = new ConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("interval", interval);
        bundle.putInt("min", min);
        bundle.putInt("max", max);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity recreation, so the config* fields and the password
        // held only in memory survive a rotation.
        setRetainInstance(true);
    }

    /*テンポラリ変数*/
    public static int    dialogTempValue = 0;
    public static int    dialogTempValueHigh = 0;
    public static int    dialogInterval = 0;
    public static int    dialogDelayTime = 0;
    public static int    dialogAlarmHigh = 0;
    public static int    dialogAlarmLow  = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is not attached here (attachToRoot false); the container adds it itself.
        return inflater.inflate(R.layout.fragment_config, container, false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Buttons are enabled first, then the stored values are loaded into the fields and
        // checked, and then switch-dependent visibility is applied.
        enable(MainActivity.isConnected);
        getPreferences();
        checkConfig();
        update();
    }

    //タップされた項目に応じて設定ダイアログを開く
    @OnClick({R.id.dayMeasuringPeriodConfigEditText, R.id.hourMeasuringPeriodConfigEditText,
            R.id.delayStartTimeConfigEditText, R.id.intervalConfigEditText,
            R.id.maximumConfigEditText, R.id.minimumConfigEditText,
            R.id.passWordConfigEditText, R.id.tagNameConfigEditText})
    void editText(View view){
        // Day and hour fields open the same period dialog, and the maximum and minimum fields open
        // the same alarm dialog, which edits both limits together.
        switch(view.getId()){
            case R.id.dayMeasuringPeriodConfigEditText:
            case R.id.hourMeasuringPeriodConfigEditText:
                setMeasuringPeriod();
                break;
            case R.id.delayStartTimeConfigEditText:
                setDelayTime();
                break;
            case R.id.intervalConfigEditText:
                setInterval();
                break;
            case R.id.maximumConfigEditText:
                setAlarm();
                break;
            case R.id.minimumConfigEditText:
                setAlarm();
                break;
            case R.id.passWordConfigEditText:
                setPassword();
                break;
            case R.id.tagNameConfigEditText:
                setTagName();
                break;
            default:
                break;
        }
    }

    private void getPreferences(){
        // All values are stored as strings, and this method must run after the views are bound,
        // since it writes into them.
        pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String strInterval = pref.getString("ConfigInterval", "");
        // A missing key gives "" and is read as 0. Any other non-numeric text makes parseInt throw
        // NumberFormatException.
        configInterval = Integer.parseInt(strInterval.isEmpty() ? "0" : strInterval);
        mIntervalConfigEditText.setText(String.format("%02d",configInterval / 3600) + ":" +
                                        String.format("%02d",configInterval % 3600 / 60) + ":" +
                                        String.format("%02d",configInterval % 60));

        String strDelayTime = pref.getString("ConfigDelayTime", "");
        configDelayTime = Integer.parseInt(strDelayTime.isEmpty() ? "0" : strDelayTime);
        // Example: a stored delay of 135 minutes shows as 02:15:00; the seconds part is always 00.
        mDelayStartTimeConfigEditText.setText(String.format("%02d",configDelayTime / 60) + ":" +
                                                String.format("%02d",configDelayTime % 60) + ":" +
                                                String.format("%02d",0));


        String strMeasuringPeriod = pref.getString("ConfigMeasuringPeriod", "");
        configMeasuringPeriod = Integer.parseInt(strMeasuringPeriod.isEmpty() ? "0" : strMeasuringPeriod);
        // The %2d format pads to two characters with a space; e.g. 50 hours shows " 2" days and "
        // 2" hours, 48 hours shows " 2" and "-", and 0 shows "-" in both.
        mDayMeasuringPeriodConfigEditText.setText(configMeasuringPeriod / 24 == 0
                                        ? "-" : String.format("%2d", configMeasuringPeriod / 24 ));
        mHourMeasuringPeriodConfigEditText.setText(configMeasuringPeriod % 24 == 0
                                        ?  "-" : String.format("%2d", configMeasuringPeriod % 24));


        String strMinimum = pref.getString("ConfigMinimum", "");
        configMinimum = Integer.parseInt(strMinimum.isEmpty() ? "0" : strMinimum);
        // getMinimum and getMaximum later parse this text rather than reading configMinimum and
        // configMaximum.
        mMinimumConfigEditText.setText(String.valueOf(configMinimum));

        String strMaximum = pref.getString("ConfigMaximum", "");
        configMaximum = Integer.parseInt(strMaximum.isEmpty() ? "0" : strMaximum);
        mMaximumConfigEditText.setText(String.valueOf(configMaximum));

        configTagName = pref.getString("ConfigTagName", "");
        mTagNameConfigEditText.setText(configTagName);

        // With no stored key the default "true" applies, so on first use the switch starts on.
        mGreenCrossLabSwitch.setChecked(Boolean.parseBoolean(pref.getString("ConfigGreenCrossLabSwitch", "true")));
    }

    /**
     * Interval, delay and period are written from the int fields, but the limits and tag name are
     * written from the field text, which is why every confirm handler sets the text before calling
     * this.
     */
    public void savePreferences(){
        pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Boolean greenCrossLabSwitchStatus = mGreenCrossLabSwitch.isChecked();

        editor.putString("ConfigInterval", String.valueOf(configInterval));
        editor.putString("ConfigDelayTime", String.valueOf(configDelayTime));
        editor.putString("ConfigMeasuringPeriod", String.valueOf(configMeasuringPeriod));
        editor.putString("ConfigMinimum", mMinimumConfigEditText.getText().toString());
        editor.putString("ConfigMaximum", mMaximumConfigEditText.getText().toString());
        editor.putString("ConfigTagName", mTagNameConfigEditText.getText().toString());
        editor.putString("ConfigGreenCrossLabSwitch", greenCrossLabSwitchStatus.toString());

        // commit writes synchronously before checkConfig runs.
        editor.commit();
        // the new value decides whether Apply is enabled
        checkConfig();
    }

    private String IntToHHMMSS(int val){
        int tempIntervalSec;
        String strInterval = String.valueOf(0);
        if(val >= 0 && val < 24*60*60){
            tempIntervalSec = val;
            strInterval = String.format("02d%",tempIntervalSec / 3600) + ":" +
                    String.format("02d%",tempIntervalSec % 3600 / 60) + ":" +
                    String.format("02d%",tempIntervalSec % 60);
        }
        return strInterval;
    }

    /**
     * Clears every key in "pref"; the next getPreferences then falls back to 0 for the numbers, ""
     * for the tag name and true for the switch.
     */
    public void removeAllPreferences(){
        pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    private void setInterval(){
         // Builds the hour, minute and second wheels; each wheel's listener adds its own step to
         // dialogTempValue, so the total stays hours*3600 + minutes*60 + seconds as long as no
         // wheel is changed without its listener running.
         AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
         View view = getActivity().getLayoutInflater().inflate(R.layout.numberpickerinterval, null);
         builder.setView(view);



        // Both flags are reset to false here and set to true below only if the stored interval is
        // a whole number of hours, so flags from a previous dialog do not carry over.
        secPickerMaxValueSetting = false;
        minPickerMaxValueSetting = false;

        Button cancelButton = view.findViewById(R.id.cancelButton);
        Button confirmButton = view.findViewById(R.id.confirmButton);

        //hour
        NumberPicker hPicker = view.findViewById(R.id.hourPicker);
        //min
        NumberPicker minPicker = view.findViewById(R.id.minPicker);
        //sec
        NumberPicker secPicker = view.findViewById(R.id.secPicker);

        ConfigFragment.dialogTempValue = configInterval;

        // The stored interval decides whether 18 starts on the hour wheel: a whole number of hours,
        // 0 and 18:00:00 included, has minutes and seconds at zero.
        if(ConfigFragment.dialogTempValue % 3600 == 0){
            secPickerMaxValueSetting = true;
            minPickerMaxValueSetting = true;
        }

        // Whole hours of the stored interval, e.g. 64800 gives 18, which setValue accepts only
        // because the maximum was raised to 18 above.
        int dh = ConfigFragment.dialogTempValue / 3600;
        hPicker.setMinValue(0);

        hPicker.setMaxValue((secPickerMaxValueSetting && minPickerMaxValueSetting) ?
                            18 :
                            17);

        // ローテーション有効か無効か (無効にすると折り返さない)
        hPicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        hPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hPicker.setValue(dh);// 現在表示しているもののどの値かを設定
        hPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Works by difference, so wrapping keeps the total right, e.g. 5400 (01:30:00)
                    // moving from hour 1 to 2 adds 3600 to give 9000, and wrapping from 17 to 0
                    // subtracts 17*3600.
                    ConfigFragment.dialogTempValue += (newVal - oldVal)*3600;
                }
            });

        int dm = ConfigFragment.dialogTempValue%3600/60;
        minPicker.setMinValue(0);
        minPicker.setMaxValue(59);
        minPicker.setValue(dm);
        // ローテーション有効か無効か (無効にすると折り返さない)
        minPicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        minPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ConfigFragment.dialogTempValue += (newVal - oldVal)*60;

                // The minutes wheel leaving 0 forbids hour 18; returning to 0 allows it again if
                // the seconds are also 0.
                minPickerMaxValueSetting = (newVal == 0);

                // Example: at 18:00:00 turning minutes to 1 lowers the hour maximum to 17, the
                // wheel is clamped to 17, and the read-back below gives 17*3600 + 60 = 61260.
                hPicker.setMaxValue((secPickerMaxValueSetting && minPickerMaxValueSetting) ?
                                    18 :
                                    17);
                // setMaxValue may have clamped the hour wheel without firing its listener, so the
                // hours are read back from the wheel.
                ConfigFragment.dialogTempValue = hPicker.getValue()*3600 + ConfigFragment.dialogTempValue % 3600;
            }
        });

        // Seconds part of the stored interval, e.g. 3725 gives 5.
        int ds = ConfigFragment.dialogTempValue%60;
        secPicker.setMinValue(0);
        secPicker.setMaxValue(59);
        secPicker.setValue(ds);
        // ローテーション有効か無効か (無効にすると折り返さない)
        secPicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        secPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        secPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ConfigFragment.dialogTempValue += (newVal - oldVal);

                secPickerMaxValueSetting = (newVal == 0);

                hPicker.setMaxValue((secPickerMaxValueSetting && minPickerMaxValueSetting) ?
                                    18 :
                                    17);
                // setMaxValue may have clamped the hour wheel without firing its listener, so the
                // hours are read back from the wheel.
                ConfigFragment.dialogTempValue = hPicker.getValue()*3600 + ConfigFragment.dialogTempValue % 3600;
            }
        });

        final AlertDialog dialog = builder.create();


        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();//ダイアログを閉じる
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // An interval of 0 is accepted here; checkConfig then leaves Apply disabled
                // because it needs a value above 0.
                configInterval = ConfigFragment.dialogTempValue;

                mIntervalConfigEditText.setText(String.format("%02d",configInterval / 3600) + ":" +
                                                String.format("%02d",configInterval % 3600 / 60) + ":" +
                                                String.format("%02d",configInterval % 60));

                savePreferences();
                dialog.dismiss();
            }
        });

        dialog.show();
    }




    /**
     * Edits the delay in minutes with an hour wheel and a minute wheel; listeners clamp the total
     * to 0..255 (04:15) and adjust each other's maximum so 4 hours is only offered with 15 minutes
     * or less.
     */
    private void setDelayTime(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.numberpickerdelaytime, null);
        builder.setView(view);
        // Seeds the shared scratch value with the stored delay before any wheel reads it.
        ConfigFragment.dialogTempValue = configDelayTime;

        Button cancelButton = view.findViewById(R.id.cancelButtonDelayTime);
        Button confirmButton = view.findViewById(R.id.confirmButtonDelayTime);

        //hour
        NumberPicker hDelayTimePicker = view.findViewById(R.id.hourPickerDelayTime);
        //min
        NumberPicker minDelayTimePicker = view.findViewById(R.id.minPickerDelayTime);

        // Whole hours of the delay, e.g. 250 minutes gives 4, shown with 10 on the minute wheel.
        int dth = ConfigFragment.dialogTempValue / 60;
        hDelayTimePicker.setMinValue(0);
        // Hour 4 is offered at first only when the stored delay already reaches 240 minutes; later
        // the minute wheel's listener decides.
        hDelayTimePicker.setMaxValue(ConfigFragment.dialogTempValue < 240 ? 3 : 4);
        // ローテーション有効か無効か (無効にすると折り返さない)
        hDelayTimePicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        hDelayTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hDelayTimePicker.setValue(dth);// 現在表示しているもののどの値かを設定
        hDelayTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ConfigFragment.dialogTempValue += (newVal - oldVal)*60;

                // Example: at 03:50 (230) moving the hour to 4 gives 290, clamped to 255; the line
                // below lowers the minute maximum to 15, which clamps the minute wheel to 15
                // without its listener, so the wheels show 04:15 as the total does.
                if(ConfigFragment.dialogTempValue > 255){
                    ConfigFragment.dialogTempValue = 255;
                }else if(ConfigFragment.dialogTempValue < 0){
                    ConfigFragment.dialogTempValue = 0;
                }
                minDelayTimePicker.setMaxValue(newVal > 3 ? 15 : 59);
            }
        });

        int dtm = ConfigFragment.dialogTempValue % 60;
        minDelayTimePicker.setMinValue(0);
        // At hour 4 the minute wheel stops at 15, as the hour wheel's listener sets it.
        minDelayTimePicker.setMaxValue(dth > 3 ? 15 : 59);
        minDelayTimePicker.setValue(dtm);// 現在表示しているもののどの値かを設定
        // ローテーション有効か無効か (無効にすると折り返さない)
        minDelayTimePicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        minDelayTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minDelayTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Minute steps change the total by their difference; e.g. wrapping from 59 to 0
                // subtracts 59 minutes without carrying into the hour.
                ConfigFragment.dialogTempValue += (newVal - oldVal);

                if(ConfigFragment.dialogTempValue > 255){
                    ConfigFragment.dialogTempValue = 255;
                }else if(ConfigFragment.dialogTempValue < 0){
                    ConfigFragment.dialogTempValue = 0;
                }
                // Minutes above 15 limit the hour wheel to 3, so with the minute wheel at 20 the
                // delay cannot go past 03:20 plus whole hours up to 3.
                hDelayTimePicker.setMaxValue(newVal > 15 ? 3 : 4);
            }
        });

        final AlertDialog dialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();//ダイアログを閉じる
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The delay fits one unsigned byte (0..255), which is how getDelayStartTime later
                // passes it on.
                configDelayTime = ConfigFragment.dialogTempValue;
                mDelayStartTimeConfigEditText.setText(String.format("%02d",configDelayTime / 60) + ":" +
                                                    String.format("%02d",configDelayTime % 60) + ":" +
                                                    String.format("%02d",0));
                savePreferences();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Edits both alarm limits with two wheels that show -20..65; a wheel index is always the value
     * plus 20, and the minimum wheel is kept below the maximum.
     */
    private void setAlarm(){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
            View view = getActivity().getLayoutInflater().inflate(R.layout.numberpickeralarm, null);
            builder.setView(view);
            // 86 entries cover -20 through 65, the same range checkConfig accepts.
            String[] displayedValues=new String[86];


            Button cancelButton = view.findViewById(R.id.cancelButtonAlarm);
            Button confirmButton = view.findViewById(R.id.confirmButtonAlarm);

            //max
            NumberPicker maximum = view.findViewById(R.id.maxAlarmPicker);
            //min
            NumberPicker minimum = view.findViewById(R.id.minAlarmPicker);

            for(int  i = 0; i < displayedValues.length; i++){
                //表示値は-20から始まる
                displayedValues[i] = Integer.toString(i - 20);
            }

            ConfigFragment.dialogTempValue = configMinimum;
            ConfigFragment.dialogTempValueHigh = configMaximum;

            minimum.setMinValue(0);

            /*テキスト-１するとマイナス値が保存(book型の値)
            * されてしまいます。*/
            minimum.setMaxValue(ConfigFragment.dialogTempValueHigh + 20 - 1 >= 0 ? ConfigFragment.dialogTempValueHigh + 20 -1 : ConfigFragment.dialogTempValueHigh + 20);

            // 表示する値のリストを設定
            minimum.setDisplayedValues(displayedValues);

            minimum.setValue(ConfigFragment.dialogTempValue+20);
            // setValue keeps the index inside that range, clamped or wrapped, so the temperature
            // is read back from the wheel.
            ConfigFragment.dialogTempValue = minimum.getValue()-20;
            // ローテーション有効か無効か (無効にすると折り返さない)
            minimum.setWrapSelectorWheel(true);
            // While a wheel button is held, the value steps every 50 ms.
            minimum.setOnLongPressUpdateInterval(50);
            //キーボードでの入力を可能にするか
            minimum.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            /*ピッカーの値に変化があった時に呼ばれるリスナー*/
            minimum.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker1, int oldVal, int newVal) {
                    // Stores the value shown, not the wheel index.
                    ConfigFragment.dialogTempValue = newVal-20;
                }
            });



            maximum.setMinValue(0);
            maximum.setMaxValue(displayedValues.length-1);
            // 表示する値のリストを設定
            maximum.setDisplayedValues(displayedValues);
            //-20℃の温度に対応するために+20↑
            maximum.setValue(ConfigFragment.dialogTempValueHigh + 20);
            // ローテーション有効か無効か (無効にすると折り返さない)
            maximum.setWrapSelectorWheel(true);
            maximum.setOnLongPressUpdateInterval(50);
            //キーボードでの入力を可能にするか
            maximum.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            /*ピッカーの値に変化があった時に呼ばれるリスナー*/
            maximum.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker1, int oldVal, int newVal) {
                    // Moving the maximum shrinks or grows the minimum's range to end one below it;
                    // if that clamps the minimum, its listener does not run, so the value is read
                    // back from the wheel. Example: minimum 25 and maximum moved to 20 leaves the
                    // minimum at 19.
                    ConfigFragment.dialogTempValueHigh = newVal-20;
                    if(newVal-1 >= 0){
                        minimum.setMaxValue(newVal-1);
                    }
                    ConfigFragment.dialogTempValue = minimum.getValue()-20;
                }
            });

            final AlertDialog dialog = builder.create();

            cancelButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();//ダイアログを閉じる
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Both limits are set as text before savePreferences, which saves them from
                    // the text fields.
                    configMinimum = ConfigFragment.dialogTempValue;
                    configMaximum = ConfigFragment.dialogTempValueHigh;

                    mMinimumConfigEditText.setText(String.valueOf(configMinimum));
                    mMaximumConfigEditText.setText(String.valueOf(configMaximum));

                    savePreferences();
                    dialog.dismiss();
                }
            });

            dialog.show();
    }

    /**
     * Edits the measuring period in hours with a day wheel (0..90) and an hour wheel (0..23); the
     * total is kept in 0..2160, i.e. 90 days.
     */
    private void setMeasuringPeriod(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.numberpicker_measuringperiod, null);
        builder.setView(view);

        ConfigFragment.dialogTempValue = configMeasuringPeriod;

        Button cancelButton = view.findViewById(R.id.cancelButtonMeasuringPeriod);
        Button confirmButton = view.findViewById(R.id.confirmButtonMeasuringPeriod);

        //day
        NumberPicker dayPicker = view.findViewById(R.id.dayPickerMeasuringPeriod);
        //hour
        NumberPicker hourPicker = view.findViewById(R.id.hourPickerMeasuringPeriod);

        // Whole days of the stored period, e.g. 50 hours gives day 2 and hour 2.
        int pd = ConfigFragment.dialogTempValue / 24;
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(90);
        dayPicker.setValue(pd);
        // ローテーション有効か無効か (無効にすると折り返さない)
        dayPicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Example: 89 days 5 hours (2141) moved to day 90 gives 2165, clamped to 2160, and
                // the two setValue calls below redraw the wheels as 90 and 0.
                ConfigFragment.dialogTempValue += (newVal - oldVal) * 24;

                if(ConfigFragment.dialogTempValue > 2160){
                    ConfigFragment.dialogTempValue = 2160;
                }else if(ConfigFragment.dialogTempValue < 0){
                    ConfigFragment.dialogTempValue = 0;
                }
                // the wheels show a clamped total too
                dayPicker.setValue(ConfigFragment.dialogTempValue / 24);
                hourPicker.setValue(ConfigFragment.dialogTempValue % 24);
            }
        });

        int ph = ConfigFragment.dialogTempValue % 24;
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(ph);
        // ローテーション有効か無効か (無効にすると折り返さない)
        hourPicker.setWrapSelectorWheel(true);
        //キーボードでの入力を可能にするか
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Hour steps do not carry into days: wrapping from 23 to 0 at 1 day 23 hours gives
                // 1 day 0 hours; at 90 days any extra hour is clamped back to 2160.
                ConfigFragment.dialogTempValue += (newVal - oldVal);

                if(ConfigFragment.dialogTempValue > 2160){
                    ConfigFragment.dialogTempValue = 2160;
                }else if(ConfigFragment.dialogTempValue < 0){
                    ConfigFragment.dialogTempValue = 0;
                }
                // the wheels show a clamped total too
                dayPicker.setValue(ConfigFragment.dialogTempValue / 24);
                hourPicker.setValue(ConfigFragment.dialogTempValue % 24);
            }
        });


        final AlertDialog dialog = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();//ダイアログを閉じる
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Confirm copies the total, rewrites both fields in the same day/hour format as
                // getPreferences and saves.
                configMeasuringPeriod = ConfigFragment.dialogTempValue;

                mDayMeasuringPeriodConfigEditText.setText(configMeasuringPeriod / 24 == 0
                                        ? "-" : String.format("%2d", configMeasuringPeriod / 24 ));
                mHourMeasuringPeriodConfigEditText.setText(configMeasuringPeriod % 24 == 0
                                        ?  "-" : String.format("%2d", configMeasuringPeriod % 24));
                savePreferences();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a text dialog limited to MainActivity.TAG_NAME_LENGTH characters; confirm stores the
     * text in configTagName and the field and saves it, cancel leaves both unchanged.
     */
    private void setTagName(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);

       builder.setTitle(getResources().getString(R.string.tagName));
       builder.setMessage(getResources().getString(R.string.alert_TagNameLength));

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(MainActivity.TAG_NAME_LENGTH);

        final EditText et = new EditText(getContext());
        et.setPadding(50, 50, 50, 50);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        et.setFilters(filters);
        et.setText(configTagName);
        et.requestFocus();

        builder.setView(et);

        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                configTagName = et.getText().toString();
                mTagNameConfigEditText.setText(configTagName);
                savePreferences();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // The message view is looked up after show, once the dialog's content has been created.
        AlertDialog alertDialog = builder.show();
        TextView textViewMessage = alertDialog.findViewById(android.R.id.message);
        textViewMessage.setTextSize(15);

    }

    /**
     * Opens a text dialog for the password; confirm sets configPassword and the field text, but
     * nothing here writes the password to preferences, so it lasts only as long as this instance.
     */
    private void setPassword(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);

        builder.setTitle(getResources().getString(R.string.passwordSetUp));
        builder.setMessage(getResources().getString(R.string.alert_Password));

        InputFilter[] filters = new InputFilter[2];

        //6文字を超えて入力しないようにする
        filters[0] = new InputFilter.LengthFilter(MainActivity.PASSWORD_LENGTH);
        //半角英数字以外入力しないようにする
        filters[1] = new InputFilter() {
            // Each inserted chunk must consist only of ASCII letters and digits.
            Pattern mPattern= Pattern.compile("^[a-zA-Z0-9]+$");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // Checks only the inserted chunk; returning "" drops the whole chunk, e.g. pasting
                // "ab-1" inserts nothing, and null keeps the input as typed.
                Matcher matcher = mPattern.matcher(source);
                if (!matcher.matches())
                {
                    return "";
                }
                return null;
            }
        };

        final EditText et = new EditText(getContext());
        et.setPadding(50, 50, 50, 50);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        et.setFilters(filters);
        et.setText(configPassword);
        et.requestFocus();

        builder.setView(et);

        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                configPassword = et.getText().toString();
                mPassWordConfigEditText.setText(configPassword);
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.show();
        TextView textViewMessage = alertDialog.findViewById(android.R.id.message);
        textViewMessage.setTextSize(15);
    }

    private boolean checkIsDigit(String value){
        if(Pattern.matches("^-[0-9]*$",value)) {
            if (value.length() > 1) {
                return Pattern.matches("^[-]+[0-9]*$",value);
            }
            return false;
        }else{
            return Pattern.matches("^[0-9]*$", value);
        }
    }

    /**
     * Apply is enabled only when every check passes: interval 1..65520 seconds, delay 0..255
     * minutes or an empty field, both limits in -20..65 with the minimum below the maximum, and a
     * password of at most PASSWORD_LENGTH UTF-8 bytes or an empty field. The tag name plays no
     * part.
     */
    public void checkConfig(){
        boolean Interval        = false;    /* インタバル */
        boolean DelayTime       = false;    /* 測定開始時間 */
        boolean Minimum         = false;    /* アラーム設定（Min） */
        boolean Maximum         = false;    /* アラーム設定（Max）*/
        boolean Password        = false;    /* パスワード */

        if((!mIntervalConfigEditText.getText().toString().trim().isEmpty())){
            // An empty field (as after reset) fails; e.g. 18:00:00 = 64800 passes and 0 fails.
            Interval = (0 < configInterval && configInterval < 65521);
        }

        if((!mDelayStartTimeConfigEditText.getText().toString().trim().isEmpty())){
            DelayTime = (0 <= configDelayTime && configDelayTime <= 255);
        }else{
            // An empty delay field, as after reset, counts as valid.
            DelayTime = true;
        }

        if((!mMinimumConfigEditText.getText().toString().trim().isEmpty())){
            Minimum = (-20 <= configMinimum && configMinimum <= 65);
        }

        if((!mMaximumConfigEditText.getText().toString().trim().isEmpty())){
            Maximum = (-20 <= configMaximum && configMaximum <= 65);

            if(Maximum && Minimum) {
                // Example: minimum 10 and maximum 10 fails, 10 and 11 passes.
                Maximum =  configMinimum < configMaximum;
            }
        }

        if((!mPassWordConfigEditText.getText().toString().trim().isEmpty())){
            // Starts empty, so if encoding failed the length check would pass; the input filter
            // admits only ASCII characters, each one byte in UTF-8.
            byte[] array = new byte[0];
            try {
                /*UTF-8のバイト列に変換しています。*/
                array = configPassword.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(array.length > MainActivity.PASSWORD_LENGTH){
                Password = false;
            }else{
                Password = true;
            }
        }else{
            Password = true;
        }

        if((!mTagNameConfigEditText.getText().toString().trim().isEmpty())){

        }else{

        }

        // When not connected, enable has made the button invisible, so it is left as enable set
        // it.
        if (mApplyConfigButton != null && mApplyConfigButton.getVisibility() == View.VISIBLE)
        {
            mApplyConfigButton.setEnabled(Interval && DelayTime && Minimum && Maximum && Password);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        enable(MainActivity.isConnected);

        try {
            if (!isVisibleToUser) {
                InputMethodManager inputManager = (InputMethodManager) MainActivity.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(MainActivity.mainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            else {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }catch(NullPointerException e){
            // フォーカスやActivityが無い場合は何もしない
        }
    }

    /**
     * Shows and enables Reset and Apply when f is true, hides and disables them otherwise; on
     * true, checkConfig may then disable Apply again if a value is out of range. The bind here is
     * what fills the view fields before onResume calls getPreferences.
     */
    public void enable(boolean f){
        View view = getView();
        if (view != null)
        {
            ButterKnife.bind(this, view);

            if (mResetConfigButton != null) {
                mResetConfigButton.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
                mResetConfigButton.setEnabled(f);
            }
            if (mApplyConfigButton != null) {
                mApplyConfigButton.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
                mApplyConfigButton.setEnabled(f);
            }
            if(f){
                checkConfig();
            }
        }
        enabled = f;
    }

    /**
     * Applies the switch state to the blood-type and delay widgets, copies it to
     * MainActivity.swChecked, and attaches a listener for later toggles; the listener replaces any
     * one set by an earlier call.
     */
    public void update(){
        View view = getView();
        if (view != null){
            ButterKnife.bind(this, view);

            int buttonSetVisibility;
            if(mGreenCrossLabSwitch != null){
                buttonSetVisibility = mGreenCrossLabSwitch.isChecked() ? View.VISIBLE : View.GONE;
                MainActivity.swChecked = mGreenCrossLabSwitch.isChecked();
            }else{
                // With no switch bound, the widgets stay visible.
                buttonSetVisibility = View.VISIBLE;
            }

            setButtonSetVisibility(buttonSetVisibility);

            mGreenCrossLabSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
                    setButtonSetVisibility(isChecked ? View.VISIBLE : View.GONE);
                    // After a toggle, the password row needs both the switch on and POINS_SW_MODE
                    // of 2 or more.
                    setPassWordSetVisibility((isChecked && MainActivity.POINS_SW_MODE >= 2) ? View.VISIBLE : View.GONE);
                }
            });

            // On entry, the password row depends only on POINS_SW_MODE, whatever the switch state.
            setPassWordSetVisibility(MainActivity.POINS_SW_MODE >= 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives every blood-type button, the ABO container and the delay label, unit, field and row
     * the same visibility; GONE also removes them from the layout.
     */
    public void setButtonSetVisibility(int v){
        View view = getView();

        if(view != null){
            ButterKnife.bind(this, view);
            if(mRhPlus != null){
                mRhPlus.setVisibility(v);
            }
            if(mRhMinus != null){
                mRhMinus.setVisibility(v);
            }
            if(mBloodA != null){
                mBloodA.setVisibility(v);
            }
            if(mBloodB != null){
                mBloodB.setVisibility(v);
            }
            if(mBloodAB != null){
                mBloodAB.setVisibility(v);
            }
            if(mBloodO != null){
                mBloodO.setVisibility(v);
            }

            View aboView = view.findViewById(R.id.aboView);

            if(aboView != null){
                aboView.setVisibility(v);
            }

            if(mDelayStartTimeConfigTextView != null){
                mDelayStartTimeConfigTextView.setVisibility(v);
            }

            if(mDelayStartTimeUnitConfigTextView != null){
                mDelayStartTimeUnitConfigTextView.setVisibility(v);
            }

            if(mDelayStartTimeConfigEditText != null){
                mDelayStartTimeConfigEditText.setVisibility(v);
            }

            View delayStartTimeView = view.findViewById(R.id.delayStartTimeConfigView);
            if(delayStartTimeView != null ){
                delayStartTimeView.setVisibility(v);
            }
        }
    }

    /**
     * Shows or hides the password row; does nothing without a view or that layout.
     */
    public void setPassWordSetVisibility(int v){
        View view = getView();
        if(view != null){
            LinearLayout ssLinearLayout = view.findViewById(R.id.ssLinearLayout);
            if(ssLinearLayout != null){
                ssLinearLayout.setVisibility(v);
            }
        }
    }

    public void onRadioButtonaboAClicked(){
        setRadioButtonAbo(POINS_ABO_A);
    }
    public void onRadioButtonaboBClicked(){

        setRadioButtonAbo(POINS_ABO_B);
    }
    public void onRadioButtonaboABClicked(){
        setRadioButtonAbo(POINS_ABO_AB);
    }
    public void onRadioButtonaboOClicked(){
        setRadioButtonAbo(POINS_ABO_O);
    }

    /**
     * Checks only the button whose code matches type and unchecks the other three; a type other
     * than 1..4 unchecks all of them.
     */
    private void setRadioButtonAbo(int type){
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mBloodA != null){
                mBloodA.setChecked(POINS_ABO_A == type);
            }
            if(mBloodB != null){
                mBloodB.setChecked(POINS_ABO_B == type);
            }
            if(mBloodAB != null){
                mBloodAB.setChecked(POINS_ABO_AB == type);
            }
            if(mBloodO != null){
                mBloodO.setChecked(POINS_ABO_O == type);
            }
        }
    }

    public boolean getSwMode(){
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mGreenCrossLabSwitch != null){
                return(mGreenCrossLabSwitch.isChecked());
            }
        }

        return true;
    }

    /**
     * Returns 0 without a view or with the switch off; otherwise one Rh code plus the checked ABO
     * code, e.g. Rh- with AB gives 32 + 3 = 35, and with no Rh checked just the ABO code.
     */
    public byte getBloodType(){
        View view = getView();

        byte val = 0;
        if(view != null) {
            ButterKnife.bind(this, view);

            if(mGreenCrossLabSwitch != null && mGreenCrossLabSwitch.isChecked()){
                if(mRhPlus != null && mRhPlus.isChecked()){
                    val = POINS_ABO_RH_PLUS;
                }

                // This assignment comes after the Rh+ one, so Rh- wins if both are checked.
                if(mRhPlus != null && mRhMinus.isChecked()){
                    val = POINS_ABO_RH_MINUS;
                }

                if(mBloodA != null && mBloodA.isChecked()){
                    val += POINS_ABO_A;
                }

                if(mBloodB != null && mBloodB.isChecked()){
                    val += POINS_ABO_B;
                }

                if(mBloodAB != null && mBloodAB.isChecked()){
                    val += POINS_ABO_AB;
                }
                if(mBloodO != null && mBloodO.isChecked()){
                    val += POINS_ABO_O;
                }
            }
        }

        return val;
    }

    /**
     * The cast keeps the low 8 bits, so delays 128..255 come out negative as Java bytes, e.g. 200
     * gives -56, with the same bit pattern.
     */
    public byte getDelayStartTime(){
        View view = getView();
        byte val = 0;
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mDelayStartTimeConfigEditText != null){
                val = (byte)configDelayTime;
            }
        }
        return val;
    }

    /**
     * Returns the interval in seconds from configInterval, not from the field text, or 0 without a
     * view.
     */
    public int getInterval(){
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mIntervalConfigEditText != null){
                return configInterval;
            }
        }
        return 0;
    }

    /**
     * Unlike the other getters this does not rebind, so it relies on an earlier bind having set
     * the field.
     */
    public int getMeasuringPeriod(){
        View view = getView();
        if(view != null && mDayMeasuringPeriodConfigEditText != null) {
            return configMeasuringPeriod;
        }
        return 0;
    }

    /**
     * Switch state as 1 or 0; 0 also when no view or switch is available.
     */
    public int getGclab(){
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mGreenCrossLabSwitch != null){
                return(mGreenCrossLabSwitch.isChecked() ? 1 : 0);
            }
        }

        return 0;
    }

    /**
     * Parses the field text, so after reset it returns 0 even though configMinimum still holds the
     * old value; "-5" gives -5.0.
     */
    public float getMinimum(){
        float temperature;
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mMinimumConfigEditText != null){
                String str = mMinimumConfigEditText.getText().toString();
                if(!str.isEmpty()) {
                    temperature = Float.parseFloat(str);
                }else{
                    temperature = 0;
                }
                return temperature;
            }
        }
        return 0;
    }

    /**
     * Same as getMinimum but for the maximum field; an empty field gives 0.
     */
    public float getMaximum(){
        float temperature;
        View view = getView();
        if(view != null) {
            ButterKnife.bind(this, view);
            if(mMaximumConfigEditText != null){
                String str = mMaximumConfigEditText.getText().toString();
                if(!str.isEmpty()) {
                    temperature = Float.parseFloat(str);
                }else{
                    temperature = 0;
                }
                return temperature;
            }
        }
        return 0;
    }

    /**
     * Looks up the checkbox on every call; true when the view or checkbox is missing.
     */
    public boolean getLimitCount(){
        View view = getView();
        if(view != null) {
            CheckBox limitCountConfigCheckBox = view.findViewById(R.id.limitCountConfigCheckBox);
            if(limitCountConfigCheckBox != null){
                return(limitCountConfigCheckBox.isChecked());
            }
        }

        return true;
    }

    public boolean getStopSign(){
        boolean stop = false;
        getView();
        return stop;
    }

    /**
     * Returns null without a view, otherwise the field text, which may be empty.
     */
    public String getPassword(){
        String password = null;
        View view = getView();
        if(view != null){
            ButterKnife.bind(this, view);
            password = mPassWordConfigEditText.getText().toString();
        }
        return password;
    }

    /**
     * Returns null without a view, otherwise the tag name as shown in the field.
     */
    public String getTagName(){
        String tagName = null;
        View view = getView();
        if(view != null){
            ButterKnife.bind(this, view);
            tagName = mTagNameConfigEditText.getText().toString();
        }
        return tagName;
    }

    /**
     * Empties the text fields only; the config* fields and preferences keep their values, so
     * getInterval still returns the old interval while the text-based getters return empty or 0
     * results, and the next onResume reloads the fields from preferences.
     */
    public void reset(){
        View view = getView();

        if (view != null)
        {
            ButterKnife.bind(this, view);
            if(mIntervalConfigEditText != null){
                mIntervalConfigEditText.setText(null);
            }
            if(mDelayStartTimeConfigEditText != null){
                mDelayStartTimeConfigEditText.setText(null);
            }
            if(mDayMeasuringPeriodConfigEditText != null){
                mDayMeasuringPeriodConfigEditText.setText(null);
            }
            if(mHourMeasuringPeriodConfigEditText != null){
                mHourMeasuringPeriodConfigEditText.setText(null);
            }
            if(mMinimumConfigEditText != null){
                mMinimumConfigEditText.setText(null);
            }
            if(mMaximumConfigEditText != null){
                mMaximumConfigEditText.setText(null);
            }
            if(mPassWordConfigEditText != null){
                mPassWordConfigEditText.setText(null);
            }
            if(mTagNameConfigEditText != null){
                mTagNameConfigEditText.setText(null);
            }

        }
    }
}
