package poins.tlogger;

import android.content.DialogInterface;

// dialog listener to confirm sending email
class MainActivityEmailListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    final String filenameCsv;
    final String filenamePdf;
    final String mailText;
    MainActivityEmailListener(MainActivity mainActivity, String filenameCsv, String filenamePdf, String mailText) {
        this.mainActivity = mainActivity;
        this.filenameCsv = filenameCsv;
        this.filenamePdf = filenamePdf;
        this.mailText = mailText;
    }
    /**
     * The button index i is ignored. The 3 is passed to onSendEmail unchanged. A false result is
     * shown to the user as a missing file.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        // send the files by email, or tell the user they were not found
        if (!mainActivity.onSendEmail(filenameCsv, filenamePdf, mailText, 3))
            mainActivity.showMessage(R.string.message_FailToFindTheFile, true, true);
    }
}
