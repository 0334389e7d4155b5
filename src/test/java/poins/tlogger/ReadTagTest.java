/*
 * Reads stub tags of each hardware version and checks the Status page fields, the alarm limits,
 * the progress bar, the configuration remembered in ConfigStorage, and how the screen reacts when
 * the tag disappears mid-exchange. RotateTest also uses tag() and reads the same tag before
 * rotating.
 */
package poins.tlogger;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import poins.tlogger.Helper.ConfigStorage;
import poins.tlogger.Message.Message;
import poins.tlogger.Message.Response.GetConfigResponse;
import poins.tlogger.Message.Response.mra1_GetConfigResponse;
import poins.tlogger.Message.Response.mra2_1552_GetConfigResponse;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadTagTest {

    /**
     * Builds the 04:11:22:33 tag with a 300 s interval, limits of -5.0 and 9.5, a current
     * temperature of 21.5, the name Box1 and two logged readings, 3.0 and 4.0. The limits are
     * little-endian: for MRA2, 0xFFCE is -50 tenths; MRA1 uses sixteenths, as in 0x0098 = 152 / 16
     * = 9.5.
     */
    static LoggerTag tag(Message.HwVersion hw) {
        LoggerTag tag = new LoggerTag(hw, Message.SwVersion.V4, new byte[]{ 0x04, 0x11, 0x22, 0x33 });
        tag.interval = 300;
        tag.minimum = new byte[]{ (byte) 0xCE, (byte) 0xFF };          // -5.0 in tenths
        tag.maximum = new byte[]{ 0x5F, 0x00 };                        // 9.5
        if (hw == Message.HwVersion.MRA1) {
            tag.minimum = new byte[]{ (byte) 0xB0, 0x0F };             // -5.0 in sixteenths
            tag.maximum = new byte[]{ (byte) 0x98, 0x00 };             // 9.5
        }
        tag.temperature = 21.5f;
        tag.setName("Box1");
        tag.log(3.0f, 4.0f);
        return tag;
    }

    @Test
    public void readingAStandardTagFillsStatusAndIsRemembered() throws Exception {
        LoggerTag tag = tag(Message.HwVersion.MRA2);
        MainActivity activity = Handset.read(Handset.start(), tag);
        View status = activity.statusFragment.getView();

        assertEquals("Tag ID: 04:11:22:33/ V4", Handset.text(status, R.id.statusTagNameTextView));
        assertEquals("Box1", MainActivity.mTempTracerTitleTextview.getText().toString());
        // The start time is kept in seconds; the status shows it as month and day, a line break,
        // then the time, formatted here in the US locale.
        Date start = new Date(tag.start * 1000);
        assertEquals(new SimpleDateFormat("MMM dd", Locale.US).format(start) + "\n" + new SimpleDateFormat("HH:mm:ss", Locale.US).format(start),
                Handset.text(status, R.id.startTimeStatusTextView));
        // 300 s is shown as 5 minutes with a leading space.
        assertEquals(" 5 min", Handset.text(status, R.id.intervalStatusTextView));
        assertEquals(-5.0, MainActivity.alarmMinimum, 0.001);
        assertEquals(9.5, MainActivity.alarmMaximum, 0.001);
        assertEquals("2", Handset.text(status, R.id.countStatusTextView));
        assertEquals("21.5", Handset.text(status, R.id.temperatureTextview));

        // The read is remembered under the colon ID: nickname, reading count and the raw
        // configuration bytes, from which the interval is rebuilt.
        ConfigStorage configStorage = new ConfigStorage(activity);
        assertEquals("Box1", configStorage.getNickname("04:11:22:33"));
        assertEquals(2, (int) configStorage.getCount("04:11:22:33"));
        assertEquals(300, new GetConfigResponse(configStorage.getConfig("04:11:22:33")).getInterval());
        configStorage.close();
    }

    @Test
    public void anIntervalLongerThanTheMeasuringPeriodShowsTheProgressFull() throws Exception {
        LoggerTag tag = tag(Message.HwVersion.MRA2);
        // A 7200 s interval against a period of 1 is the case where the interval outruns the
        // measuring period; the secondary progress is then expected to be 95.
        tag.interval = 7200;
        tag.period = 1;
        MainActivity activity = Handset.read(Handset.start(), tag);
        assertEquals(95, ((android.widget.ProgressBar) activity.findViewById(R.id.progressBar)).getSecondaryProgress());
    }

    @Test
    public void mra1AndMra2_1552TagsReadThroughTheirOwnResponses() throws Exception {
        // One activity reads both tags in turn, so the second read must replace the first
        // configuration response.
        ActivityController<MainActivity> controller = Handset.start();
        MainActivity activity = Handset.read(controller, tag(Message.HwVersion.MRA1));
        // Each hardware version is decoded by its own GetConfigResponse subclass, and the MRA1
        // limits in sixteenths come out as the same -5.0 and 9.5.
        assertSame(mra1_GetConfigResponse.class, activity.lastGetConfigResponse.getClass());
        assertEquals(-5.0, MainActivity.alarmMinimum, 0.001);
        assertEquals(9.5, MainActivity.alarmMaximum, 0.001);
        assertEquals(2, activity.lastGetConfigResponse.getCount());

        Handset.read(controller, tag(Message.HwVersion.MRA2_1552));
        assertSame(mra2_1552_GetConfigResponse.class, activity.lastGetConfigResponse.getClass());
        // The 1552 variant's configuration data is 21 bytes long.
        assertEquals(21, MainActivity.getConfigResponseDataLength);
        assertEquals(" 5 min", Handset.text(activity.statusFragment.getView(), R.id.intervalStatusTextView));
        // The highest stored reading is 4.0, the larger of the two logged values.
        assertEquals(4.0, activity.storedDataLineGraphSeries.getHighestValueY(), 0.001);
    }

    @Test
    public void aTagLostMidExchangeDisablesConfigAndStop() throws Exception {
        final LoggerTag tag = tag(Message.HwVersion.MRA2);
        ActivityController<MainActivity> controller = Handset.start();
        final MainActivity activity = Handset.read(controller, tag);
        assertTrue(MainActivity.isConnected);
        assertTrue(activity.findViewById(R.id.applyConfigButton).getVisibility() == View.VISIBLE);

        // With the tag gone, the stop command cannot reach it: the activity is expected to drop
        // the connection, hide Apply Config and the stop button, and leave the tag's stop field at
        // 0.
        tag.present = false;
        activity.onMeasuringStopButtonClicked(null);
        assertTrue(Handset.await(new Callable<Boolean>() {
            public Boolean call() { return !MainActivity.isConnected; }
        }));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.applyConfigButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_measuringStopButton).getVisibility());
        assertEquals(0, tag.stop);
    }
}
