/*
 * Covers the screens MainActivity opens from its buttons: the stored-tag list and the information
 * screen. open() starts the screen from the intent MainActivity fired, and giveResult() hands the
 * screen's result back as the system would; each visit calls them in that order. Tags get two-byte
 * IDs made of 04 and the given byte, so 0x0A shows as 04:0A.
 */
package poins.tlogger;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import poins.tlogger.Helper.TagListViewItem;
import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagListTest {

    /**
     * No interval or limits are set, so the stub's defaults apply.
     */
    private static LoggerTag tag(int id, String name, float... readings) {
        LoggerTag tag = new LoggerTag(Message.HwVersion.MRA2, Message.SwVersion.V4, new byte[]{ 0x04, (byte) id });
        tag.setName(name);
        tag.log(readings);
        return tag;
    }

    // opens the screen that the button starts and gives its result back to MainActivity
    private static <T extends Activity> T open(MainActivity activity, int button, Class<T> screen) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume with the intent MainActivity
        // sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void giveResult(MainActivity activity, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must have finished; its result code and data then go to MainActivity, with
        // the screen's own intent as the request.
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void storedTagsAreListedShownOfflineAndDeleted() throws Exception {
        ActivityController<MainActivity> controller = Handset.start();
        MainActivity activity = Handset.read(controller, tag(0x0A, "First", 3f, 4f, 9f));
        // Exporting the first tag writes its CSV, which deleting the tag later must remove.
        activity.findViewById(R.id.buttonExport).performClick();
        Handset.read(controller, tag(0x0B, "Other", 5f, 6f));

        getTaglistActivity list = open(activity, R.id.tagListButton, getTaglistActivity.class);
        // The list knows the last tag read, 04:0B, and shows both stored tags, 04:0A first, each
        // with its count, nickname and a save time within the last minute.
        assertEquals("04:0B", list.tmpLastUsedTagId);
        assertEquals(2, list.mAdapter.getCount());
        TagListViewItem first = (TagListViewItem) list.mAdapter.getItem(0);
        assertEquals("04:0A", first.getTag());
        assertEquals(3, (int) first.getCount());
        assertEquals("First", first.getNickname());
        assertTrue(System.currentTimeMillis() - first.getDate().getTime() < 60000);
        assertEquals("Other", ((TagListViewItem) list.mAdapter.getItem(1)).getNickname());

        // Picking the first entry returns it to MainActivity, which shows it offline from storage:
        // 3 readings, a maximum of 9.0, and a list row 9.0 - 8 = 1.0 past the upper limit.
        shadowOf(list.mTagListView).performItemClick(0);
        giveResult(activity, list);
        assertEquals("04:0A", activity.lastUsedTagId);
        assertFalse(MainActivity.isConnected);
        assertEquals("3", Handset.text(activity.statusFragment.getView(), R.id.countStatusTextView));
        assertEquals(9.0, activity.storedDataLineGraphSeries.getHighestValueY(), 0.001);
        assertTrue(Handset.text(activity.listFragment.getView(), R.id.dataListTextView).contains("9.0  1.0"));

        File csv = new File(activity.getExternalFilesDir(null), "TempTracer_04_0A.csv");
        assertTrue(csv.exists());
        list = open(activity, R.id.tagListButton, getTaglistActivity.class);
        // Delete mode: choose the entry, confirm, and accept the dialog; the entry and its CSV are
        // removed, leaving only 04:0B.
        list.mDeleteButton.performClick();
        shadowOf(list.mTagListView).performItemClick(0);
        list.mConfirmButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Handset.idle();
        assertEquals(1, list.mAdapter.getCount());
        assertEquals("04:0B", list.mAdapter.getTagId(0));
        assertFalse(csv.exists());
        // Going back after deleting the tag on display clears the last-used ID and the stored
        // series.
        list.mBackButton.performClick();
        giveResult(activity, list);
        assertNull(activity.lastUsedTagId);
        assertNull(activity.storedDataLineGraphSeries);
    }

    @Test
    public void theInformationScreenReturnsToThePagesAsTheyWere() throws Exception {
        MainActivity activity = Handset.read(Handset.start(), tag(0x0C, "Info", 5f));
        // Returning from the information screen must leave the last tag, the title and the
        // configuration as they were.
        informationActivity information = open(activity, R.id.informationButton, informationActivity.class);
        information.findViewById(R.id.informationBackButton).performClick();
        giveResult(activity, information);
        assertEquals("04:0C", activity.lastUsedTagId);
        assertEquals("Info", MainActivity.mTempTracerTitleTextview.getText().toString());
        assertEquals(1, activity.lastGetConfigResponse.getCount());
    }
}
