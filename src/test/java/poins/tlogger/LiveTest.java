/*
 * Checks live measuring: ticking the live checkbox after a read adds the tag's current temperature
 * to a live graph series as main-looper time passes, and unticking stops it. Handset.await polls
 * until the series reaches an expected size, since points may arrive after the click returns.
 */
package poins.tlogger;

import android.os.Looper;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Iterator;
import java.util.concurrent.Callable;

import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Waits until the live series exists and holds exactly n points; the null check covers the
     * time before the first point arrives.
     */
    private static boolean livePoints(final MainActivity activity, final int n) throws Exception {
        return Handset.await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.liveDataLineGraphSeries != null && count(activity) == n;
            }
        });
    }

    private static int count(MainActivity activity) {
        int n = 0;
        Iterator<DataPoint> values = activity.liveDataLineGraphSeries.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        for (; values.hasNext(); values.next()) n++;
        return n;
    }

    @Test
    public void checkedLiveBoxAddsTheTagsTemperaturesInOrder() throws Exception {
        LoggerTag tag = new LoggerTag(Message.HwVersion.MRA2, Message.SwVersion.V4, new byte[]{ 0x04, 0x01 });
        // The temperature at read time, 20.0, must not appear in the live series, which does not
        // exist until the box is ticked.
        tag.temperature = 20.0f;
        MainActivity activity = Handset.read(Handset.start(), tag);
        assertNull(activity.liveDataLineGraphSeries);

        // The temperature is changed before the click, so the first live point is 22.5.
        tag.temperature = 22.5f;
        activity.findViewById(R.id.liveMeasurementsStatusCheckBox).performClick();
        assertTrue(livePoints(activity, 1));
        tag.temperature = 24.0f;
        // One second of main-looper time brings the next reading, 24.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(livePoints(activity, 2));
        Iterator<DataPoint> values = activity.liveDataLineGraphSeries.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        assertEquals(22.5, values.next().getY(), 0.001);
        assertEquals(24.0, values.next().getY(), 0.001);
        assertEquals("24.0", Handset.text(activity.statusFragment.getView(), R.id.temperatureTextview));
        assertTrue(((GraphView) activity.dataFragment.getView()).getSeries().contains(activity.liveDataLineGraphSeries));

        // After unticking, three more seconds, a real pause and an idle give any pending reading
        // time to land, so an unchanged count of 2 and a text of 24.0 show that 30.0 was never
        // read.
        activity.findViewById(R.id.liveMeasurementsStatusCheckBox).performClick();
        tag.temperature = 30.0f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Thread.sleep(300);
        Handset.idle();
        assertEquals(2, count(activity));
        assertEquals("24.0", Handset.text(activity.statusFragment.getView(), R.id.temperatureTextview));
    }
}
