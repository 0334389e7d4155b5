package poins.tlogger;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the handset: Robolectric runs MainActivity, and this hands it the stand-in tag in
 * an NFC intent. Run as the README's start command, it prints what the pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class Handset {

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    // the tag touches the phone: an NFC intent with it
    public static void present(ActivityController<MainActivity> controller, LoggerTag tag) {
        // Android's NFC dispatch sends NDEF_DISCOVERED itself when a tag is touched, with the tag
        // ID and NDEF messages as extras as well. Here the intent is built by hand with only
        // EXTRA_TAG and goes straight to the activity through the controller. The main looper is
        // then run by hand so that the activity handles it.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag.tag()));
        idle();
    }

    // presents the tag and waits until its configuration and readings are shown
    public static MainActivity read(ActivityController<MainActivity> controller, final LoggerTag tag) throws Exception {
        final MainActivity activity = controller.get();
        present(controller, tag);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.lastGetConfigResponse != null && (tag.readings.isEmpty() || activity.storedDataLineGraphSeries != null);
            }
        });
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until the condition holds, for ten seconds at most
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return true;
            Thread.sleep(5);
        }
        return false;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // every shown text of a view tree, one "name: text" a line
    public static String show(View view) {
        StringBuilder builder = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            builder.append("  ").append(name).append(": ").append(((TextView) view).getText().toString().replace("\n", " | ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) builder.append(show(((ViewGroup) view).getChildAt(i)));
        }
        return builder.toString();
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = start();
        final MainActivity activity = controller.get();
        System.out.println("== Start ==\n  title: " + MainActivity.mTempTracerTitleTextview.getText());

        LoggerTag tag = new LoggerTag(Message.HwVersion.MRA2, Message.SwVersion.V4, new byte[]{ 0x04, (byte) 0xA1, (byte) 0xB2, 0x3C });
        tag.setName("Demo");
        tag.temperature = 5.5f;
        tag.log(4.0f, 5.2f, 6.1f, 9.3f, 7.0f, 1.5f, 3.3f);
        read(controller, tag);

        System.out.println("== Title ==\n  " + MainActivity.mTempTracerTitleTextview.getText());
        System.out.println("== Status ==\n" + show(activity.statusFragment.getView()));
        System.out.println("== Data ==\n  graph series: " + ((com.jjoe64.graphview.GraphView) activity.dataFragment.getView()).getSeries().size()
                + ", readings: " + tag.readings.size());
        System.out.println("== List ==\n" + show(activity.listFragment.getView()));
        System.out.println("== About ==\n" + show(activity.aboutFragment.getView()));
    }
}
