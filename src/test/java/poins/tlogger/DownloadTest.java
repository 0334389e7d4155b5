/*
 * Drives MainActivity through reads of stub loggers with chosen readings and checks what a
 * download produces. It checks the stored and out-of-bound graph series, the static trip counters
 * and extremes, the Status and List page texts, and the points saved in DataPointsStorage. Each
 * test builds a LoggerTag with tag(), passes it to Handset.read on a freshly started activity, and
 * then inspects the activity's fields and fragment views.
 */
package poins.tlogger;

import android.content.Intent;
import android.view.View;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.List;

import poins.tlogger.Helper.DataPointsStorage;
import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Builds a stub tag with the fixed ID 04:55:66, a 60 s interval and a delay of 2 intervals,
     * with the given readings logged in order; with no readings its log is empty.
     */
    private static LoggerTag tag(Message.HwVersion hw, float... readings) {
        LoggerTag tag = new LoggerTag(hw, Message.SwVersion.V4, new byte[]{ 0x04, 0x55, 0x66 });
        tag.interval = 60;
        tag.delay = 2;
        tag.log(readings);
        return tag;
    }

    /**
     * Counts points by stepping the iterator to its end, which uses it up, so each call needs a
     * fresh getValues iterator.
     */
    private static int count(Iterator<DataPoint> iterator) {
        int n = 0;
        for (; iterator.hasNext(); iterator.next()) n++;
        return n;
    }

    @Test
    public void aDownloadOverSeveralCommandsFillsGraphListAndCounts() throws Exception {
        // All but three of the 95 readings sit at 5.0, inside the limits, so exactly those three
        // count as tripped.
        float[] readings = new float[95];
        for (int i = 0; i < readings.length; i++) readings[i] = 5.0f;
        readings[10] = 9.5f;        // above the 2..8 limits
        readings[50] = 12.0f;
        readings[90] = -1.0f;       // below
        LoggerTag tag = tag(Message.HwVersion.MRA2, readings);
        MainActivity activity = Handset.read(Handset.start(), tag);

        assertEquals(95, count(activity.storedDataLineGraphSeries.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY)));
        // The first point is stamped after the delay: start plus 2 × 60 s, in milliseconds; a
        // start of 1000 s, for example, gives (1000 + 120) × 1000 = 1,120,000 ms.
        long first = (tag.start + 2 * 60) * 1000;
        assertEquals(first, activity.storedDataLineGraphSeries.getLowestValueX(), 0.5);
        // 95 points span 94 intervals of 60,000 ms from the first one.
        assertEquals(first + 94 * 60000L, activity.storedDataLineGraphSeries.getHighestValueX(), 0.5);
        // Two readings are high (9.5 and 12.0) and one is low (-1.0), so the bad series and the
        // total both hold three.
        assertEquals(3, count(activity.badDataPointsGraphSeries.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY)));
        assertEquals(2, MainActivity.trippedHighNumber);
        assertEquals(1, MainActivity.trippedLowNumber);
        assertEquals(3, MainActivity.trippedNumber);
        assertEquals(12.0, MainActivity.measuredMaximum, 0.001);
        assertEquals(-1.0, MainActivity.measuredMinimum, 0.001);
        GraphView graph = (GraphView) activity.dataFragment.getView();
        assertTrue(graph.getSeries().contains(activity.storedDataLineGraphSeries));
        assertTrue(graph.getSeries().contains(activity.badDataPointsGraphSeries));
        // Besides the stored and bad series, the graph is expected to hold two more series.
        assertEquals(4, graph.getSeries().size());

        View status = activity.statusFragment.getView();
        assertEquals("2", Handset.text(status, R.id.highTrippedCountTextView));
        assertEquals("1", Handset.text(status, R.id.lowTrippedCountTextView));
        // 92 normal = 95 - 3 tripped; the tripped time is 3 samples × 60 s = 180 s, shown as
        // 00:03:00.
        assertEquals("92", Handset.text(status, R.id.normalDataCountTextView));
        assertEquals("00:03:00", Handset.text(status, R.id.totalTrippedTimeTextView));

        // Each bad reading is listed with its distance past the limit it crossed: 9.5 - 8 = 1.5,
        // 12.0 - 8 = 4.0, -1.0 - 2 = -3.0.
        String rows = Handset.text(activity.listFragment.getView(), R.id.dataListTextView);
        assertEquals(3, rows.split("\n").length);
        assertTrue(rows.contains("9.5  1.5"));
        assertTrue(rows.contains("12.0  4.0"));
        assertTrue(rows.contains("-1.0  -3.0"));

        // See All lists every one of the 95 readings; See Bad then brings back exactly the
        // three-row out-of-bound text.
        activity.findViewById(R.id.seeAllDataButton).performClick();
        assertEquals(95, Handset.text(activity.listFragment.getView(), R.id.dataListTextView).split("\n").length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seeBadDataButton).getVisibility());
        activity.findViewById(R.id.seeBadDataButton).performClick();
        assertEquals(rows, Handset.text(activity.listFragment.getView(), R.id.dataListTextView));

        // Points are stored under the colon-separated hex tag ID and come back in reading order,
        // so index 50 is the 12.0 reading.
        DataPointsStorage storage = new DataPointsStorage(activity);
        List<DataPoint> stored = storage.getDataPoints("04:55:66");
        storage.close();
        assertEquals(95, stored.size());
        assertEquals(12.0, stored.get(50).getY(), 0.001);
        // After the download, the storage lock flag is cleared and the progress bar is hidden.
        assertFalse(MainActivity.dataPointsStorageDbIsLocked);
        assertEquals(View.INVISIBLE, MainActivity.mGetMeasurementFromTagProgressBar.getVisibility());
    }

    @Test
    public void mra1PackedReadingsDownload() throws Exception {
        // Readings step by 1/16 from -3.0 up to -3.0 + 84/16 = 2.25, and each must come back
        // within 0.0001, one point per reading with none extra.
        float[] readings = new float[85];
        for (int i = 0; i < readings.length; i++) readings[i] = -3.0f + i * 0.0625f;
        MainActivity activity = Handset.read(Handset.start(), tag(Message.HwVersion.MRA1, readings));
        Iterator<DataPoint> values = activity.storedDataLineGraphSeries.getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        for (int i = 0; i < readings.length; i++) assertEquals(readings[i], values.next().getY(), 0.0001);
        assertFalse(values.hasNext());
        // Below the 2.0 lower limit lie i = 0..79, since -3.0 + 80/16 is exactly 2.0 and is not
        // below it, which gives 80 low trips.
        assertEquals(80, MainActivity.trippedLowNumber);
    }

    @Test
    public void moreThanAHundredOutOfBoundReadingsOpenTheOutOfBoundScreen() throws Exception {
        // 120 of the 130 readings, at 10.0, are above the upper limit; more than 100 of them make
        // the List page show a notice and start outOfBoundActivity.
        float[] readings = new float[130];
        for (int i = 0; i < readings.length; i++) readings[i] = (i < 120) ? 10.0f : 5.0f;
        MainActivity activity = Handset.read(Handset.start(), tag(Message.HwVersion.MRA2, readings));
        assertTrue(Handset.text(activity.listFragment.getView(), R.id.dataListTextView).contains("More readings are out of bound"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(outOfBoundActivity.class.getName(), intent.getComponent().getClassName());
        // The intent's text holds one line per out-of-bound reading, numbered in four digits from
        // 0001 to 0120.
        String text = intent.getStringExtra("text");
        assertEquals(120, text.split("\n").length);
        assertTrue(text.startsWith(" 0001  "));
        assertTrue(text.contains(" 0120  "));
    }

    @Test
    public void aTagWithoutReadingsShowsNone() throws Exception {
        // A tag with an empty log leaves the stored series null, and the List page reports that no
        // reading is out of bound.
        MainActivity activity = Handset.read(Handset.start(), tag(Message.HwVersion.MRA2));
        assertNull(activity.storedDataLineGraphSeries);
        assertTrue(Handset.text(activity.listFragment.getView(), R.id.dataListTextView).contains("No reading is out of bound"));
    }
}
