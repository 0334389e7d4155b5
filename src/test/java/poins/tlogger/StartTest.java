/*
 * Checks the freshly started activity: the title, the five pager pages with their titles and
 * views, the About text, and that Back closes the app only after the dialog is confirmed.
 */
package poins.tlogger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTitleAndEveryPageWhenSelected() {
        MainActivity activity = Handset.start().get();
        assertEquals("TempTracer", MainActivity.mTempTracerTitleTextview.getText().toString());
        Fragment[] pages = { activity.statusFragment, activity.dataFragment, activity.listFragment,
                activity.configFragment, activity.aboutFragment };
        String[] titles = { "Status", "Data", "List", "Config", "About" };
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        // Page 0 is visited last, so every page, Status included, is selected after the pager has
        // left it; each must then have a view and be marked visible.
        for (int i : new int[]{ 1, 2, 3, 4, 0 }) {
            activity.viewPager.setCurrentItem(i, false);
            Handset.idle();
            assertEquals(titles[i], activity.viewPager.getAdapter().getPageTitle(i));
            assertNotNull(pages[i].getView());
            assertTrue(pages[i].getUserVisibleHint());
        }
        assertTrue(Handset.show(activity.aboutFragment.getView()).contains("Reads, configures and reports"));

        // the pager may mark a page as shown before it is attached
        poins.tlogger.Fragment.ListFragment.newInstance().setUserVisibleHint(true);
        // Like the List page above, the Data page must accept the hint without throwing while it
        // has no activity.
        poins.tlogger.Fragment.DataFragment.newInstance().setUserVisibleHint(true);
    }

    @Test
    public void backClosesOnlyAfterConfirmation() {
        MainActivity activity = Handset.start().get();
        // Cancelling the confirmation keeps the activity running; accepting it finishes the
        // activity and shows a closing toast.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Handset.idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Handset.idle();
        assertTrue(activity.isFinishing());
        assertEquals("TempTracer is closing.", ShadowToast.getTextOfLatestToast());
    }
}
