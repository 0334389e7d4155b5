/*
 * Reads a tag, opens the Data page, then switches to landscape and checks that the recreated
 * activity keeps its graph series and Status text and still handles a later read. After
 * configurationChange, controller.get() returns the recreated activity, so views are looked up
 * again on it.
 */
package poins.tlogger;

import com.jjoe64.graphview.GraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RotateTest {

    @Test
    public void turningToLandscapeOnTheDataPageKeepsGraphStatusAndTheNextRead() throws Exception {
        ActivityController<MainActivity> controller = Handset.start();
        Handset.read(controller, ReadTagTest.tag(Message.HwVersion.MRA2));
        // Page 1 is Data; false jumps there without a scroll animation.
        controller.get().viewPager.setCurrentItem(1, false);
        Handset.idle();
        int series = ((GraphView) controller.get().findViewById(R.id.dataGraphView)).getSeries().size();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Handset.idle();
        MainActivity activity = controller.get();
        GraphView graph = (GraphView) activity.findViewById(R.id.dataGraphView);
        assertEquals(series, graph.getSeries().size());
        assertTrue(graph.getSeries().contains(activity.storedDataLineGraphSeries));
        assertEquals(4.0, activity.storedDataLineGraphSeries.getHighestValueY(), 0.001);
        // The temperature text is looked up inside the pager, since the page views were recreated
        // too.
        assertEquals("21.5", Handset.text(activity.findViewById(R.id.viewPager), R.id.temperatureTextview));

        // A second tag read on the rotated activity must update the title and the temperature.
        LoggerTag next = new LoggerTag(Message.HwVersion.MRA2, Message.SwVersion.V4, new byte[]{ 0x04, 0x55 });
        next.setName("Box2");
        next.temperature = 18.0f;
        Handset.read(controller, next);
        assertEquals("Box2", MainActivity.mTempTracerTitleTextview.getText().toString());
        assertEquals("18.0", Handset.text(activity.findViewById(R.id.viewPager), R.id.temperatureTextview));
    }
}
