/*
 * Reads a stub tag with five readings, presses Export and checks both report files written to the
 * app's external files directory: the CSV header and readings, and the PDF text. It then follows
 * the share path: confirming the dialog sends both files through a chooser, the share button
 * reports a missing file with a toast, and the List page sends a stored file on its own. File
 * names replace the ID's colons with underscores, so 04:AB:12 becomes TempTracer_04_AB_12.
 */
package poins.tlogger;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.opencsv.CSVReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import poins.tlogger.Message.Message;
import poins.tlogger.stubs.LoggerTag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Test
    public void exportWritesCsvAndPdfAndSendsBoth() throws Exception {
        LoggerTag tag = new LoggerTag(Message.HwVersion.MRA2, Message.SwVersion.V4, new byte[]{ 0x04, (byte) 0xAB, 0x12 });
        tag.setName("Exp");
        // Two of the five readings, 9.5 and -1.0, lie outside the limits, which gives the tripped
        // count of 2 checked below.
        tag.log(5.0f, 9.5f, 6.2f, -1.0f, 4.4f);
        MainActivity activity = Handset.read(Handset.start(), tag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonExport).getVisibility());
        activity.findViewById(R.id.buttonExport).performClick();

        File dir = activity.getExternalFilesDir(null);
        File csv = new File(dir, "TempTracer_04_AB_12.csv");
        File pdf = new File(dir, "TempTracer_04_AB_12.pdf");
        List<String[]> rows;
        try (CSVReader reader = new CSVReader(new FileReader(csv))) {
            rows = reader.readAll();
        }
        // The first CSV row carries the tag ID in colon form in its third column.
        assertArrayEquals(new String[]{ " ", "Tag ID", "04:AB:12" }, rows.get(0));
        List<String> temperatures = new ArrayList<>();
        boolean readings = false;
        // The flag is set only after the row whose second column is No, so that header row is
        // skipped and each later row's fourth column is a reading, in logged order.
        for (String[] row : rows) {
            // The tripped count is right-aligned in six characters.
            if (row[1].equals("Tripped Samples")) assertEquals("     2", row[2]);
            if (readings) temperatures.add(row[3]);
            if (row[1].equals("No")) readings = true;
        }
        assertEquals(java.util.Arrays.asList("5.0", "9.5", "6.2", "-1.0", "4.4"), temperatures);

        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text.contains("TempTracer Report"));
        assertTrue(text.contains(": 04:AB:12"));
        assertTrue(text.contains(": Exp"));
        assertTrue(text.contains("9.5"));
        assertTrue(text.contains("-1.0"));
        // Runs of spaces are collapsed, so the padding between label and value does not affect the
        // match.
        assertTrue(text.replaceAll(" +", " ").contains("Number Of Samples 5"));

        // Confirming the export dialog shares the PDF and then the CSV in one ACTION_SEND_MULTIPLE
        // intent, wrapped in a chooser, with URIs from the FileProvider authority.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Handset.idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("poins.tlogger.fileprovider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("TempTracer_04_AB_12.pdf"));
        assertTrue(uris.get(1).getPath().endsWith("TempTracer_04_AB_12.csv"));

        assertEquals(View.VISIBLE, MainActivity.mShareButton.getVisibility());
        // With the PDF deleted, the share button finds no report file and shows a toast instead of
        // sending.
        assertTrue(pdf.delete());
        MainActivity.mShareButton.performClick();
        Handset.idle();
        assertEquals("The report file is not found.", ShadowToast.getTextOfLatestToast());

        // the List page sends a stored file as an attachment
        assertTrue(activity.listFragment.onOpenFileManager(csv.getPath()));
        // A file opened from the List page is sent alone with ACTION_SEND.
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("poins.tlogger.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("TempTracer_04_AB_12.csv"));
    }
}
