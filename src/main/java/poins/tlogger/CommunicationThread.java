package poins.tlogger;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.tech.Ndef;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import poins.tlogger.Message.Command.Command;
import poins.tlogger.Message.Response.Response;

/******************************************************************************
 * NFC communication with the tag in another thread
 */
class CommunicationThread extends Thread {

    /**
     * These are static, so every instance shares one GUI handler, one worker handler and one tag.
     */
    private static Handler guiHandler; // go from here to the GUI
    private static Handler myHandler; // the message queue for this thread
    private static Ndef ndef; // NDEF tag we are talking to or null

    // constructor: pass a handler that goes to the GUI
    public CommunicationThread(Handler guiHandler) {
        // This writes the static field, so the most recently constructed thread decides where all
        // reports go.
        this.guiHandler = guiHandler;
    }

    // read responses from tag, optionally using the cache
    private static List<Response> readNdef(boolean cached, int responseTag) throws IOException {
        List<Response> responses = new ArrayList<Response>();
        // There are up to 4 attempts, and the loop stops at the first attempt that yields a
        // matching response. Each attempt first sleeps 37 ms, so an empty result takes at least
        // 148 ms.
        int responseRetry = 4;
        while (responseRetry -- > 0 && responses.size() == 0) {
            try {
                Thread.sleep(37);
            } catch (InterruptedException ignored) {
            }
            NdefMessage ndefMessage = null;
            // reconnect to make sure we read from the tag
            if (ndef.isConnected()) {
                // Closing first forces a fresh connect, so the read goes to the tag.
                ndef.close();
            }
            try {
                // Only a writable tag is connected here. Otherwise isConnected stays false and the
                // attempt yields nothing.
                if (ndef.isWritable()) {
                    ndef.connect();
                }
                if (ndef.isConnected()) {
                    try {
                        if (cached) {
                            // The cached message is the one read when the tag was discovered; no
                            // tag I/O is done.
                            ndefMessage = ndef.getCachedNdefMessage();
                        } else {
                            try {
                                ndefMessage = ndef.getNdefMessage();
                            } catch (FormatException e) {
                                // The error goes to the GUI as text. The attempt then counts as
                                // empty and is retried.
                                report(e.toString());
                            }
                        }
                        if (ndefMessage != null) {
                            for (NdefRecord ndefRecord : ndefMessage.getRecords()) {
                                // Only MIME media records are decoded; other records are skipped.
                                if (ndefRecord.getTnf() != NdefRecord.TNF_MIME_MEDIA)
                                    continue;
                                Response r = Response.decode(ndefRecord.getPayload());
                                // A responseTag of 0 accepts every response, and a response with
                                // tag 0 matches any request.
                                if (r != null &&
                                        (responseTag == 0 || r.getTag() == 0 || r.getTag() == responseTag)) {
                                    Log.d("readNdef", r.toString());
                                    responses.add(r);
                                }
                            }
                        }
                    } finally {
                        // Closing after every attempt leaves the tag disconnected for the next
                        // attempt and for writeNdef.
                        ndef.close();
                    }
                }
            } catch (IllegalStateException ignored) {
            }
        }
        return responses;
    }

    // write given byte array as a new command to the tag
    private static void writeNdef(byte[] byteArray) throws IOException {
        // The MIME type suffix comes from MainActivity.writeMode.
        NdefRecord record = NdefRecord.createMime("TempTracer/vendor.example" + MainActivity.writeMode,
                byteArray);
        NdefMessage ndefMessage = new NdefMessage(new NdefRecord[] {
                record
        });
        // reconnect to make sure we write to the tag
        if (ndef.isConnected()) {
            ndef.close();
        }
        try {
            ndef.connect();
            if (ndef.isConnected()) {
                try {
                    Log.d("WriteNdef", ndefMessage.toString());
                    ndef.writeNdefMessage(ndefMessage);
                } catch (FormatException e) {
                    // A failed write is only reported. The caller still goes on to read responses.
                    report(e.toString());
                } finally {
                    ndef.close();
                }
            }
        } catch (IllegalStateException ignored) {
        }
    }

    // pass an object to the GUI
    private static void report(Object object) {
        Message guiMessage = Message.obtain();
        guiMessage.obj = object;
        // guiHandler must be set by the constructor before anything is reported.
        guiHandler.sendMessage(guiMessage);
    }

    @Override
    public void run() {
        // The handler is created after Looper.prepare so that it binds to this thread's looper.
        // getHandler returns null until then.
        Looper.prepare();
        myHandler = new WorkerThreadHandler();
        Looper.loop();
    }

    // the handler of this thread's message queue, set once the thread runs
    public Handler getHandler() {
        return myHandler;
    }

    // handles new tags and commands, reporting the tag responses to the GUI
    private static class WorkerThreadHandler extends Handler {
        @Override
        public void handleMessage(Message myMessage) {

            // ignore messages while there is no tag, unless a new tag arrives
            if ((ndef == null || myMessage.obj == null) && !(myMessage.obj instanceof Ndef)) {
                return;
            }

            try {
                if (myMessage.obj instanceof Ndef) {
                    // we just got a new Ndef device
                    ndef = (Ndef) myMessage.obj;
                    // versions are unknown until the tag reports them
                    poins.tlogger.Message.Message.hwVersion = poins.tlogger.Message.Message.HwVersion.UNKNOWN;
                    poins.tlogger.Message.Message.swVersion = poins.tlogger.Message.Message.SwVersion.UNKNOWN;
                    // The first read uses the message cached at discovery and accepts every
                    // response tag.
                    List<Response> responses = readNdef(true, 0);

                    for (Response response : responses) {
                        Log.d("response", response.getId().toString());
                        report(response);
                    }
                } else if (myMessage.obj instanceof Boolean) {
                    // connect to the tag if not connected yet
                    if (!ndef.isConnected()) {
                        // The Boolean's value is ignored; any Boolean only triggers a connect.
                        ndef.connect();
                    }
                } else if (myMessage.obj instanceof Command) {
                    // send the command to the tag and read the response
                    Command command = (Command) myMessage.obj;
                    Log.d("command", command.getId().toString());
                    writeNdef(command.encode());
                    // The uncached read keeps only responses whose tag matches the command's tag,
                    // or is 0.
                    List<Response> responses = readNdef(false, command.getTag());
                    for (Response response : responses) {
                        Log.d("response", response.getId().toString());
                        report(response);
                    }
                }
            } catch (IOException e) {
                report(e);
                // After an I/O error the tag is dropped, and commands are ignored until a new Ndef
                // arrives.
                CommunicationThread.ndef = null;
            }
        }
    }
}
