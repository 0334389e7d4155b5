/*
 * Robolectric tests that drive the configuration page of MainActivity through its dialogs and
 * buttons against a stub LoggerTag, then check what the tag stored and what the status page shows.
 * A test seeds the "pref" SharedPreferences when it needs stored settings, starts the activity
 * with Handset.start and reads a tag into it with Handset.read. It then opens a field's dialog,
 * turns its NumberPicker wheels and confirms, and presses Apply or Stop. After each click,
 * Handset.idle or Handset.await lets the pending work finish before anything is asserted. Results
 * are checked on the tag's fields, on status text and on MainActivity's static fields, so each
 * test relies on those statics as the activity last set them.
 */
package poins.tlogger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

    /**
     * Builds a stub tag with V4 firmware, which keeps a stop time, a password and a measuring
     * period, and logs the values 5 and 6 on it so the activity has readings to show.
     */
    private static LoggerTag tag(Message.HwVersion hw) {
        LoggerTag tag = new LoggerTag(hw, Message.SwVersion.V4, new byte[]{ 0x04, 0x77 });
        tag.log(5f, 6f);
        return tag;
    }

    /**
     * Clicks the field and runs pending work so its dialog is shown, then takes the most recent
     * AlertDialog; the caller assumes that dialog belongs to this field.
     */
    private static AlertDialog open(MainActivity activity, int editText) {
        activity.findViewById(editText).performClick();
        Handset.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // turns a wheel as a user does: its value, then its listener
    private static void turn(AlertDialog dialog, int picker, int value) {
        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(picker);
        int old = numberPicker.getValue();
        // NumberPicker.setValue does not call the value-change listener, so the next line calls it
        // by hand, as a user's turn would.
        numberPicker.setValue(value);
        // The new value is read back from the picker instead of using the requested one, because
        // setValue may wrap or clamp it into the wheel's range.
        shadowOf(numberPicker).getOnValueChangeListener().onValueChange(numberPicker, old, numberPicker.getValue());
    }

    private static void confirm(AlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        Handset.idle();
    }

    private static void type(MainActivity activity, int editText, String text) {
        AlertDialog dialog = open(activity, editText);
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The text is set straight on the dialog's EditText view before the positive button is
        // pressed, so the activity reads it as if it had been typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Handset.idle();
    }

    /**
     * Alarm wheel values are limits offset by 20: a minimum of -2 turns the wheel to 18. The
     * maximum is turned first because the minimum wheel is kept below the maximum.
     */
    private static void setAlarm(MainActivity activity, int minimum, int maximum) {
        AlertDialog dialog = open(activity, R.id.minimumConfigEditText);
        turn(dialog, R.id.maxAlarmPicker, maximum + 20);
        turn(dialog, R.id.minAlarmPicker, minimum + 20);
        confirm(dialog, R.id.confirmButtonAlarm);
    }

    /**
     * Waits until the activity's latest config response reports the interval in seconds, e.g. 300
     * for a 5 minute wheel. This shows the settings went to the tag and were read back.
     */
    private static void apply(final MainActivity activity, final int interval) throws Exception {
        assertTrue(activity.findViewById(R.id.applyConfigButton).isEnabled());
        activity.findViewById(R.id.applyConfigButton).performClick();
        assertTrue(Handset.await(new Callable<Boolean>() {
            public Boolean call() { return activity.lastGetConfigResponse.getInterval() == interval; }
        }));
    }

    @Test
    public void aConfigurationChosenInTheDialogsComesBackOnStatus() throws Exception {
        LoggerTag tag = tag(Message.HwVersion.MRA2);
        MainActivity activity = Handset.read(Handset.start(), tag);
        // Moves the pager to page 3 without animation, and the idle call lets it finish before the
        // dialogs are opened.
        activity.viewPager.setCurrentItem(3, false);
        Handset.idle();

        AlertDialog dialog = open(activity, R.id.intervalConfigEditText);
        turn(dialog, R.id.minPicker, 5);
        confirm(dialog, R.id.confirmButton);
        dialog = open(activity, R.id.delayStartTimeConfigEditText);
        turn(dialog, R.id.minPickerDelayTime, 30);
        confirm(dialog, R.id.confirmButtonDelayTime);
        dialog = open(activity, R.id.dayMeasuringPeriodConfigEditText);
        turn(dialog, R.id.dayPickerMeasuringPeriod, 2);
        confirm(dialog, R.id.confirmButtonMeasuringPeriod);
        setAlarm(activity, 1, 10);
        type(activity, R.id.tagNameConfigEditText, "Cold");
        type(activity, R.id.passWordConfigEditText, "abc123");
        activity.findViewById(R.id.rhMinus).performClick();
        activity.findViewById(R.id.bloodA).performClick();
        // Blood group AB is pressed after A, so the status line is expected to show only the later
        // choice together with RH-.
        activity.findViewById(R.id.bloodAB).performClick();
        apply(activity, 300);

        View status = activity.statusFragment.getView();
        assertEquals(" 5 min", Handset.text(status, R.id.intervalStatusTextView));
        assertEquals("30 min", Handset.text(status, R.id.statusDelayStartTimeTextView));
        assertEquals(" 2 d", Handset.text(status, R.id.statusMeasurementPeriodTextview));
        assertEquals(1.0, MainActivity.alarmMinimum, 0.001);
        assertEquals(10.0, MainActivity.alarmMaximum, 0.001);
        assertEquals("Cold", MainActivity.mTempTracerTitleTextview.getText().toString());
        assertEquals("SW : V4 RH- AB", Handset.text(status, R.id.statusTagSWVersionTextView));
        assertArrayEquals("abc123".getBytes(), tag.password);
        // Applying is expected to leave the tag's count limit at 0xFFFF and its count of readings
        // at 0, and the set-config result at 0.
        assertEquals(0xFFFF, tag.countLimit);
        assertEquals(0, activity.lastGetConfigResponse.getCount());
        assertEquals(0, MainActivity.getSetConfigResponseResult);
    }

    @Test
    public void applyIsEnabledOnlyForValidShownSettings() throws Exception {
        // Equal stored minimum and maximum of 8 give a shown configuration that Apply must refuse,
        // so the button is visible but disabled.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("ConfigInterval", "600").putString("ConfigMinimum", "8").putString("ConfigMaximum", "8").commit();
        ActivityController<MainActivity> controller = Handset.start();
        MainActivity activity = Handset.read(controller, tag(Message.HwVersion.MRA2));
        View applyButton = activity.findViewById(R.id.applyConfigButton);
        assertEquals(View.VISIBLE, applyButton.getVisibility());
        assertFalse(applyButton.isEnabled());

        setAlarm(activity, 2, 8);
        assertTrue(applyButton.isEnabled());
        // Reset disables Apply again, yet after pause and resume the minimum of 2 chosen in the
        // dialog is shown. That value was therefore stored before the reset, and Apply turns back
        // on with it.
        activity.findViewById(R.id.resetConfigButton).performClick();
        assertFalse(applyButton.isEnabled());

        // the page comes back with the stored settings, and Apply with them
        controller.pause().resume();
        assertEquals("2", Handset.text(activity.configFragment.getView(), R.id.minimumConfigEditText));
        assertTrue(applyButton.isEnabled());
    }

    /**
     * Renders each picker as its label, when it has labels indexed by value, or else as its value
     * in two digits, each followed by a colon. For example, hour 17, minute 5 and second 0 give
     * "17:05:00:".
     */
    private static String wheels(AlertDialog dialog, int... pickers) {
        StringBuilder builder = new StringBuilder();
        for (int picker : pickers) {
            NumberPicker numberPicker = (NumberPicker) dialog.findViewById(picker);
            String[] shown = numberPicker.getDisplayedValues();
            builder.append(shown == null ? String.format("%02d:", numberPicker.getValue()) : shown[numberPicker.getValue()] + ":");
        }
        return builder.toString();
    }

    @Test
    public void dialogsSaveWhatTheirWheelsShow() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("ConfigInterval", String.valueOf(18 * 3600)).putString("ConfigDelayTime", "250").commit();
        MainActivity activity = Handset.start().get();

        // 18:00:00, then the minutes: the hour wheel drops to 17
        AlertDialog dialog = open(activity, R.id.intervalConfigEditText);
        turn(dialog, R.id.minPicker, 5);
        String shown = wheels(dialog, R.id.hourPicker, R.id.minPicker, R.id.secPicker);
        confirm(dialog, R.id.confirmButton);
        assertEquals("17:05:00:", shown);
        assertEquals("17:05:00", Handset.text(activity.configFragment.getView(), R.id.intervalConfigEditText));

        // 4:10, then the minute wheel turned towards 20
        dialog = open(activity, R.id.delayStartTimeConfigEditText);
        turn(dialog, R.id.minPickerDelayTime, 20);
        shown = wheels(dialog, R.id.hourPickerDelayTime, R.id.minPickerDelayTime);
        confirm(dialog, R.id.confirmButtonDelayTime);
        // The field is expected to hold exactly the wheels' text plus a seconds part of "00",
        // whatever value the minute wheel settled on.
        assertEquals(shown + "00", Handset.text(activity.configFragment.getView(), R.id.delayStartTimeConfigEditText));

        // nothing stored: the minimum wheel, kept below the maximum 0, wraps to -20
        dialog = open(activity, R.id.minimumConfigEditText);
        // The minimum wheel's label at its value is "-20", and the maximum wheel has no labels, so
        // it renders as a bare "0".
        assertEquals("-20:0:", wheels(dialog, R.id.minAlarmPicker, R.id.maxAlarmPicker));
        confirm(dialog, R.id.confirmButtonAlarm);
        assertEquals("-20", Handset.text(activity.configFragment.getView(), R.id.minimumConfigEditText));
    }

    @Test
    public void mra1LimitsGoAsFixedFloatAndComeBack() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("ConfigInterval", "120").commit();
        LoggerTag tag = tag(Message.HwVersion.MRA1);
        MainActivity activity = Handset.read(Handset.start(), tag);
        setAlarm(activity, -2, 30);
        apply(activity, 120);
        // An MRA1 tag stores each limit as two bytes. The activity must turn them back into -2 and
        // 30, which checks both the encoding and the decoding.
        assertArrayEquals(new byte[]{ (byte) 0xE0, 0x0F }, tag.minimum);
        assertArrayEquals(new byte[]{ (byte) 0xE0, 0x01 }, tag.maximum);
        assertEquals(-2.0, MainActivity.alarmMinimum, 0.001);
        assertEquals(30.0, MainActivity.alarmMaximum, 0.001);
    }

    @Test
    public void stopShowsTheStopTimeAndHidesTheButton() throws Exception {
        final LoggerTag tag = tag(Message.HwVersion.MRA2);
        final MainActivity activity = Handset.read(Handset.start(), tag);
        View stopLayout = activity.findViewById(R.id.layout_measuringStopButton);
        assertEquals(View.VISIBLE, stopLayout.getVisibility());
        assertEquals(0, MainActivity.stopMode);

        activity.findViewById(R.id.button_measuringStopButton).performClick();
        // the readings come again after the stop: no reply is left for the next test
        assertTrue(Handset.await(new Callable<Boolean>() {
            public Boolean call() { return MainActivity.stopMode != 0 && MainActivity.mGetMeasurementFromTagProgressBar.getVisibility() != View.VISIBLE; }
        }));
        assertTrue(tag.stop != 0);
        assertEquals(2, MainActivity.stopMode);
        assertEquals(2, tag.readings.size());
        // The tag keeps the stop time in seconds, and the expected status text is that time in the
        // default time zone as month and day, then a line with the hour, minute and second.
        Date stop = new Date(tag.stop * 1000);
        assertEquals(new SimpleDateFormat("MMM dd", Locale.US).format(stop) + "\n" + new SimpleDateFormat("HH:mm:ss", Locale.US).format(stop),
                Handset.text(activity.statusFragment.getView(), R.id.stopTimeStatusTextView));
        assertEquals(View.GONE, stopLayout.getVisibility());
    }
}
