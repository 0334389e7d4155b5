package poins.tlogger;

import android.content.DialogInterface;

// dialog listener to confirm the application close
class MainActivityClosingListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;
    MainActivityClosingListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    /**
     * The button index i is not checked, so any button wired to this listener closes the activity.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        // close with the closing message
        mainActivity.finish(R.string.message_Closing);
    }
}
