/*
 * Runs the app's only screen and its exchange with a tag. An NFC intent clears the pages, records
 * the tag id and hands the tag's Ndef to a CommunicationThread, whose replies come back to
 * onReport. A version reply sets the message lengths. A config reply is shown, stored and starts a
 * chunked download, and the finished download is saved, graphed and counted. Buttons on the pages
 * send set-config commands, toggle live readings, export a CSV and a PDF, and load stored tags.
 * The public statics carry the state that the pages, the export and the message classes read.
 */
package poins.tlogger;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.CMYKColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import poins.tlogger.Fragment.AboutFragment;
import poins.tlogger.Fragment.ConfigFragment;
import poins.tlogger.Fragment.DataFragment;
import poins.tlogger.Fragment.ListFragment;
import poins.tlogger.Fragment.StatusFragment;
import poins.tlogger.Helper.ConfigStorage;
import poins.tlogger.Helper.DataPointsStorage;
import poins.tlogger.Helper.Report;
import poins.tlogger.Helper.Util;
import poins.tlogger.Message.Command.Command;
import poins.tlogger.Message.Command.GetConfigCommand;
import poins.tlogger.Message.Command.GetMeasurementsCommand;
import poins.tlogger.Message.Command.GetResponseCommand;
import poins.tlogger.Message.Command.SetConfigCommand;
import poins.tlogger.Message.Command.mra1_SetConfigCommand;
import poins.tlogger.Message.Message;
import poins.tlogger.Message.Response.GetConfigResponse;
import poins.tlogger.Message.Response.GetMeasurementsResponse;
import poins.tlogger.Message.Response.GetVersionResponse;
import poins.tlogger.Message.Response.MeasureTemperatureResponse;
import poins.tlogger.Message.Response.SetConfigResponse;

/**
 * The start: a pager with the Status, Data, List, Config and About pages. Tags arrive as NFC
 * intents; their Ndef goes to the CommunicationThread, whose reports come back to guiHandler. The
 * statics are the state that the pages, the export and the message classes share.
 */
public class MainActivity extends FragmentActivity {

    // field sizes of the messages; the set-config and get-config lengths follow the tag's versions
    public static final int PASSWORD_LENGTH = 6;
    public static final int TAG_NAME_LENGTH = 5;
    public static final int getConfigCmdDataLength = 3;
    /**
     * onReport rewrites this from the tag's software version: 38 for version 4 and up, 36 for
     * versions 2 and 3, and 15 otherwise.
     */
    public static int setConfigCmdDataLength = 38;
    /**
     * Becomes 21 for MRA2_1552 hardware and 53 for any other hardware once a version reply
     * arrives.
     */
    public static int getConfigResponseDataLength = 53;
    public static int setConfigResponseDataLength = 6;
    public static String writeMode = "";
    // tag clock = phone clock - timeDifference, in milliseconds
    public static int timeDifference = 0;

    // screen modes: POINS_MODE picks the logo, POINS_SW_MODE is the tag's firmware version
    public static boolean POINS_MODE = true;
    /**
     * Holds the ordinal of the reported software version, so the comparisons in onReport depend on
     * the order in which the versions are declared.
     */
    public static int POINS_SW_MODE = 4;
    public static boolean debugMode = false;
    public static boolean firstDisplay = true;
    public static boolean swChecked = true;
    public static String swVersion = null;
    public static String tagName = null;
    /**
     * Becomes true at a config reply. It becomes false when the tag is lost or a stored tag is
     * shown, and it controls the stop button, the Config page and the live loop.
     */
    public static boolean isConnected = false;
    // 0 logging, 1 stopped when full, 2 stopped by hand
    public static int stopMode = 0;
    /**
     * Holds the result of the last set-config reply and goes back to 0 in clearPages.
     */
    public static int getSetConfigResponseResult = 0;
    public static int pPm = 0;

    // what the Status page shows and the export writes
    public static double alarmMinimum = -40.0;
    public static double alarmMaximum = 85.0;
    /**
     * The minimum starts at the top of the range and the maximum at the bottom, so the first
     * reading replaces both. showDataPoints resets them the same way before each count.
     */
    public static double measuredMinimum = 85.0;
    public static double measuredMaximum = -40.0;
    public static int trippedNumber = 0;
    public static int trippedLowNumber = 0;
    public static int trippedHighNumber = 0;
    public static int csvNumberOfSamples = 0;
    public static int csvInterval = 0;
    /**
     * This is in minutes, taken from the config's delay byte, and writeCsv turns it into hh:mm:ss.
     */
    public static int csvDelayTime = 0;
    public static int csvRhType = 0;
    public static int csvAboType = 0;
    public static float csvAlarmLow = 0;
    public static float csvAlarmHigh = 0;
    public static Date csvStartDate = null;
    public static Date csvStopDate = null;
    public static String durationForPDF = null;
    public static int measuringPeriod = 0;
    public static boolean enableLayoutShareButton = false;
    /**
     * True only while onMeasurements writes the downloaded readings to the database.
     */
    public static boolean dataPointsStorageDbIsLocked = false;

    /**
     * Set in onCreate so that other classes can reach the activity statically. It refers to the
     * most recently created instance.
     */
    public static MainActivity mainActivity;
    public static TextView mTempTracerTitleTextview;
    public static ProgressBar mGetMeasurementFromTagProgressBar;
    public static ProgressBar mDbStoreProgressBar;
    public static View mShareButton;

    /**
     * Request codes for the started activities. onActivityResult acts only on REQUEST_TAGLIST.
     */
    private static final int REQUEST_TAGLIST = 1;
    private static final int REQUEST_INFORMATION = 2;
    private static final int REQUEST_OUTOFBOUND = 3;
    private static final int LIVE_INTERVAL = 1000;     // ms between live temperature requests

    /**
     * The tag id as colon-separated hex, such as 04:A1:B2, or null when no tag is shown. It keys
     * both databases and names the export files.
     */
    public String lastUsedTagId = null;
    /**
     * The last config shown. onMeasurements needs its count, start, delay and interval to place
     * the readings in time.
     */
    public GetConfigResponse lastGetConfigResponse = null;
    public MeasureTemperatureResponse lastMeasureTemperatureResponse = null;
    public LineGraphSeries<DataPoint> storedDataLineGraphSeries = null;
    public PointsGraphSeries<DataPoint> badDataPointsGraphSeries = null;
    public LineGraphSeries<DataPoint> liveDataLineGraphSeries = null;

    /**
     * The pages are created once in onCreate and kept, and reports call their methods directly.
     */
    StatusFragment statusFragment;
    DataFragment dataFragment;
    ListFragment listFragment;
    ConfigFragment configFragment;
    AboutFragment aboutFragment;
    ViewPager viewPager;

    private CommunicationThread communicationThread;
    private NfcAdapter nfcAdapter;
    private List<DataPoint> dataPoints = new ArrayList<>();
    /**
     * Collects readings across the GetMeasurements replies. It is non-null only while a download
     * runs, so replies that arrive outside a download are ignored.
     */
    private List<Float> downloadedTemperatures = null;
    private String lastCsvFilename = null;
    private String lastPdfFilename = null;

    // reports of the CommunicationThread arrive here, on the main thread
    private final Handler guiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message message) {
            // Every report type is dispatched in onReport on the main thread, so the pages can be
            // changed directly.
            onReport(message.obj);
        }
    };

    // asks the tag for its temperature while the live box is checked and the tag is there
    private final Runnable liveMeasurement = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once the tag is gone or the box is unchecked.
            // After that, onLiveMeasurementsClicked has to post it again.
            if (isConnected && statusFragment.liveMeasurementsIsChecked()) {
                sendToTag(new GetResponseCommand());
                // Each request schedules the next one LIVE_INTERVAL later, so requests go out
                // about once a second.
                guiHandler.postDelayed(this, LIVE_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        mTempTracerTitleTextview = findViewById(R.id.tempTracerTitleTextview);
        mGetMeasurementFromTagProgressBar = findViewById(R.id.getMeasurementFromTagProgressBar);
        mDbStoreProgressBar = findViewById(R.id.dbStoreProgressBar);
        mShareButton = findViewById(R.id.shareButton);

        statusFragment = StatusFragment.newInstance();
        dataFragment = DataFragment.newInstance();
        listFragment = ListFragment.newInstance();
        configFragment = ConfigFragment.newInstance(0, 0, 0);
        aboutFragment = AboutFragment.newInstance();
        // The order of this array sets the order of the tabs, and titles must stay aligned with it
        // by index.
        final Fragment[] pages = { statusFragment, dataFragment, listFragment, configFragment, aboutFragment };
        final int[] titles = { R.string.page_status, R.string.page_data, R.string.page_list, R.string.page_config, R.string.page_about };

        viewPager = findViewById(R.id.viewPager);
        // every page keeps its view, so reports can reach pages that are not shown
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });

        // The thread starts here, but its handler may not exist yet, which is why sendToTag
        // retries.
        communicationThread = new CommunicationThread(guiHandler);
        communicationThread.start();

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The launching intent can itself carry a tag when the app is started by touching one.
        onNfcIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP sends later tags to this same instance through onNewIntent instead of
            // starting a new activity.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_MUTABLE lets the system add the tag extras to this intent when it delivers a
            // tag.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            // With no filters and no tech lists, every tag found while the activity is in the
            // foreground is dispatched here.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch has to be turned off before the activity leaves the foreground.
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest tag intent.
        setIntent(intent);
        onNfcIntent(intent);
    }

    // a touched tag: its Ndef goes to the CommunicationThread, which reads what the tag has ready
    private void onNfcIntent(Intent intent) {
        // An intent with no tag, or with a tag that has no Ndef, is ignored and leaves the pages
        // as they are.
        Tag tag = (intent == null) ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = (tag == null) ? null : Ndef.get(tag);
        if (ndef == null) return;
        // The pages are cleared before the new id is set, because clearPages sets lastUsedTagId to
        // null.
        clearPages();
        lastUsedTagId = Util.bytesToHexString(tag.getId(), ':');
        statusFragment.update_TagId();
        sendToTag(ndef);
    }

    // hands a Ndef or a Command to the CommunicationThread once its handler exists
    private void sendToTag(final Object object) {
        Handler handler = communicationThread.getHandler();
        // When the thread has no handler yet, this retries every 10 ms on the main thread until it
        // does, and the closure keeps the object in the meantime.
        if (handler == null) {
            guiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendToTag(object);
                }
            }, 10);
            return;
        }
        // obtain takes a Message from the pool, and obj carries either the Ndef or a Command.
        android.os.Message message = android.os.Message.obtain();
        message.obj = object;
        handler.sendMessage(message);
    }

    private void onReport(Object object) {
        // A version reply sets the hardware and software versions and the lengths that later
        // messages depend on, then asks for the config.
        if (object instanceof GetVersionResponse) {
            GetVersionResponse r = (GetVersionResponse) object;
            Message.hwVersion = r.getHwVersion();
            Message.swVersion = r.getSwVersion();
            swVersion = Message.swVersion.toString();
            POINS_SW_MODE = Message.swVersion.ordinal();
            getConfigResponseDataLength = (Message.hwVersion == Message.HwVersion.MRA2_1552) ? 21 : 53;
            // For example, POINS_SW_MODE 3 fails the first test and passes the second, so the
            // length becomes 36.
            setConfigCmdDataLength = (POINS_SW_MODE >= 4) ? 38 : (POINS_SW_MODE >= 2) ? 36 : 15;
            statusFragment.updateSetVisibility();
            configFragment.update();
            // The config is requested only after the lengths above are set, so that exchange
            // already uses them.
            sendToTag(new GetConfigCommand(true));
        } else if (object instanceof GetConfigResponse) {
            GetConfigResponse r = (GetConfigResponse) object;
            // The tag counts as connected only from its config reply onward.
            isConnected = true;
            showConfig(r);
            // The config row is stored before the download starts, so a stored tag keeps its
            // config even if the download breaks off.
            ConfigStorage configStorage = new ConfigStorage(this);
            configStorage.setConfig(lastUsedTagId, new Date(), r.getCount(), tagName, r.getByteOfGetConfigResponse());
            configStorage.close();
            // A count above 0 starts the chunked download at offset 0, and the progress bar starts
            // at 0 of count. A count of 0 shows an empty graph at once.
            if (r.getCount() > 0) {
                downloadedTemperatures = new ArrayList<>();
                listFragment.updateMeasurementFromTagProgressBar(true, r.getCount(), 0, 0);
                sendToTag(new GetMeasurementsCommand(0));
            } else {
                showDataPoints(new ArrayList<DataPoint>());
            }
        } else if (object instanceof GetMeasurementsResponse) {
            onMeasurements((GetMeasurementsResponse) object);
        } else if (object instanceof SetConfigResponse) {
            // After a set-config reply the config is read again, so the pages show what the tag
            // now holds.
            getSetConfigResponseResult = ((SetConfigResponse) object).getResult();
            sendToTag(new GetConfigCommand(true));
        } else if (object instanceof MeasureTemperatureResponse) {
            MeasureTemperatureResponse r = (MeasureTemperatureResponse) object;
            lastMeasureTemperatureResponse = r;
            statusFragment.update(r);
            // Only valid replies are added to the graph, and only while the live box is checked.
            if (r.isValid() && statusFragment.liveMeasurementsIsChecked()) addLiveTemperature(r.getTemperature());
        } else if (object instanceof IOException) {
            // the tag is gone
            isConnected = false;
            // Dropping the partial download makes any measurement reply that arrives late get
            // ignored.
            downloadedTemperatures = null;
            guiHandler.removeCallbacks(liveMeasurement);
            listFragment.updateMeasurementFromTagProgressBar(false, 0, 0, 0);
            configFragment.enable(false);
            statusFragment.stopButtonEnable(false);
            // The Status page falls back to the last config that was read.
            statusFragment.update(lastGetConfigResponse);
            showMessage(R.string.message_TagLost, false, false);
        } else if (object instanceof String) {
            // Text reports from the thread are shown as short toasts.
            showMessage((String) object, false);
        }
    }

    // shows a configuration on the Status page; from a present tag (isConnected) or from storage
    private void showConfig(GetConfigResponse r) {
        lastGetConfigResponse = r;
        tagName = r.getTagName();
        measuringPeriod = r.getOperatingTime();
        // The mask keeps the low byte as a value from 0 to 255, so a stored -1 reads as 255
        // minutes.
        csvDelayTime = r.getLoggingDelay() & 0xFF;
        // A stop time of 0 means the tag is still logging. Otherwise the mode is 1 when the count
        // limit was reached and 2 when it was not.
        stopMode = (r.getStop().getTime() == 0) ? 0 : (r.countLimitIsReached() ? 1 : 2);
        statusFragment.updateConfig(r);
        statusFragment.update(r);
        statusFragment.update_TagId();
        // For a config loaded from storage isConnected is false, so the stop button and the Config
        // page stay disabled.
        statusFragment.stopButtonEnable(isConnected);
        configFragment.enable(isConnected);
    }

    private void onMeasurements(GetMeasurementsResponse r) {
        // Replies that arrive while no download runs, or before any config is known, are dropped.
        if (downloadedTemperatures == null || lastGetConfigResponse == null) return;
        int total = lastGetConfigResponse.getCount();
        float[] temperatures = r.getTemperatures();
        // a reply to an earlier request is dropped
        if (r.getOffset() != downloadedTemperatures.size()) return;
        for (float t : temperatures) {
            // Readings beyond the config's count are not kept, so the list never grows past total.
            if (downloadedTemperatures.size() < total) downloadedTemperatures.add(t);
        }
        int done = downloadedTemperatures.size();
        listFragment.updateMeasurementFromTagProgressBar(true, total, done, done);
        // The next chunk starts where the collected readings end. An empty reply ends the download
        // early with whatever has arrived.
        if (done < total && temperatures.length > 0) {
            sendToTag(new GetMeasurementsCommand(done));
            return;
        }

        // reading i was taken at start + delay + i * interval
        long first = lastGetConfigResponse.getStart().getTime() + (lastGetConfigResponse.getLoggingDelay() & 0xFF) * 60000L;
        // The interval is in seconds and the delay in minutes. With a start of 10:00:00, a delay
        // of 5 and an interval of 60, reading 2 lands at 10:07:00.
        long interval = lastGetConfigResponse.getInterval() * 1000L;
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < done; i++) {
            // The multiplication i * interval is done in long because interval is long, so large
            // indexes do not overflow.
            points.add(new DataPoint(first + i * interval, downloadedTemperatures.get(i)));
        }
        // Setting this to null ends the download, so any further replies are ignored.
        downloadedTemperatures = null;
        listFragment.updateMeasurementFromTagProgressBar(false, 0, 0, 0);

        // The flag and the progress bar surround the database write, which runs here on the main
        // thread.
        dataPointsStorageDbIsLocked = true;
        mDbStoreProgressBar.setVisibility(View.VISIBLE);
        DataPointsStorage dataPointsStorage = new DataPointsStorage(this);
        // Replaces every reading stored for this tag with the new download.
        dataPointsStorage.setDataPoints(lastUsedTagId, points);
        dataPointsStorage.close();
        mDbStoreProgressBar.setVisibility(View.GONE);
        dataPointsStorageDbIsLocked = false;

        showDataPoints(points);
    }

    // the readings become the graph's series, the tripped counts and the List page's rows
    private void showDataPoints(List<DataPoint> points) {
        // Kept for the export, which writes these points.
        dataPoints = points;
        List<DataPoint> bad = new ArrayList<>();
        trippedLowNumber = 0;
        trippedHighNumber = 0;
        // These starting values make the first point set both extremes. With no points, the
        // minimum stays 85 and the maximum stays -40.
        measuredMinimum = 85.0;
        measuredMaximum = -40.0;
        for (DataPoint point : points) {
            measuredMinimum = Math.min(measuredMinimum, point.getY());
            measuredMaximum = Math.max(measuredMaximum, point.getY());
            if (point.getY() < alarmMinimum) trippedLowNumber++;
            if (point.getY() > alarmMaximum) trippedHighNumber++;
            // A point outside either limit goes into the red series, while a point exactly on a
            // limit counts as in range.
            if (point.getY() < alarmMinimum || point.getY() > alarmMaximum) bad.add(point);
        }
        trippedNumber = trippedLowNumber + trippedHighNumber;

        // An empty list gives a null series rather than an empty one.
        storedDataLineGraphSeries = points.isEmpty() ? null : new LineGraphSeries<>(points.toArray(new DataPoint[0]));
        badDataPointsGraphSeries = bad.isEmpty() ? null : new PointsGraphSeries<>(bad.toArray(new DataPoint[0]));
        if (badDataPointsGraphSeries != null) {
            badDataPointsGraphSeries.setColor(Color.RED);
            badDataPointsGraphSeries.setSize(6);
        }

        dataFragment.reset();
        dataFragment.initGraphView();
        statusFragment.update_Tripped();
        statusFragment.update(lastGetConfigResponse);
        // The export button is bound by StatusFragment, so it is looked up through the activity's
        // view tree and can be null.
        View exportButton = findViewById(R.id.buttonExport);
        if (exportButton != null) {
            exportButton.setVisibility(points.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            exportButton.setEnabled(!points.isEmpty());
        }
        // When showBadData returns true, the out-of-bound rows open in their own activity as well.
        if (showBadData()) {
            Intent intent = new Intent(this, outOfBoundActivity.class);
            intent.putExtra("text", listRows(bad));
            startActivityForResult(intent, REQUEST_OUTOFBOUND);
        }
    }

    // the List page's row format: number, time, temperature and its excess over the limits
    private static String listRows(List<DataPoint> points) {
        // The excess is the distance past the limit that was crossed. For example, 26.5 against a
        // maximum of 25.0 shows 1.5, a reading below the minimum shows a negative value, and a
        // reading in range shows 0.0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.US);
        StringBuilder builder = new StringBuilder();
        int rowId = 0;
        for (DataPoint point : points) {
            double y = point.getY();
            double exceeded = (y < alarmMinimum) ? y - alarmMinimum : (y > alarmMaximum) ? y - alarmMaximum : 0;
            builder.append(String.format(" %04d  %s  %03.1f  %3.1f\n", ++rowId, sdf.format(new Date((long) point.getX())), y, exceeded));
        }
        return builder.toString();
    }

    private void addLiveTemperature(float temperature) {
        long now = System.currentTimeMillis();
        if (liveDataLineGraphSeries == null) {
            liveDataLineGraphSeries = new LineGraphSeries<>(new DataPoint[]{ new DataPoint(now, temperature) });
            liveDataLineGraphSeries.setColor(Color.GREEN);
        } else {
            // x must grow, even for two replies within one millisecond
            now = Math.max(now, (long) liveDataLineGraphSeries.getHighestValueX() + 1);
            // The series is appended without scrolling and keeps at most 100*1024 points, dropping
            // the oldest beyond that.
            liveDataLineGraphSeries.appendData(new DataPoint(now, temperature), false, 100 * 1024);
        }
        dataFragment.update(liveDataLineGraphSeries);
        dataFragment.updateViewport();
    }

    // clears the pages for another tag, or for none
    private void clearPages() {
        // The live loop is stopped first, so no request goes out for the previous tag.
        guiHandler.removeCallbacks(liveMeasurement);
        lastUsedTagId = null;
        lastGetConfigResponse = null;
        lastMeasureTemperatureResponse = null;
        liveDataLineGraphSeries = null;
        downloadedTemperatures = null;
        tagName = null;
        stopMode = 0;
        getSetConfigResponseResult = 0;
        statusFragment.reset();
        statusFragment.resetConfig();
        listFragment.reset();
        // This also resets the graph, the tripped counts and the export button through
        // showDataPoints.
        showDataPoints(new ArrayList<DataPoint>());
    }

    private Command setConfigCommand(int interval, boolean limited, float maximum, float minimum, int delay,
                                     int stopCtl, String password, String name, int period) {
        // MRA1 hardware gets its own command class with its own argument list. Any other hardware
        // uses SetConfigCommand.
        if (Message.hwVersion == Message.HwVersion.MRA1)
            return new mra1_SetConfigCommand(interval, limited, maximum, minimum, delay, stopCtl, period, password, name, period);
        return new SetConfigCommand(interval, limited, maximum, minimum, delay, stopCtl, password, name, period);
    }

    /**
     * Sends the Config page to the tag. The start control is the delay in minutes; the stop
     * control holds the blood type (Rh flag 16 or 32 plus ABO 1..4, 0 when the blood-type switch
     * is off) and 0x80 to stop; "tested" is the limit-count box; the measuring period, in hours,
     * goes in the measurement offset.
     */
    public void onApplyConfigButtonClicked(View view) {
        ConfigFragment c = configFragment;
        // For example, a blood type of 0x12 with the stop box ticked gives 0x92, and with the box
        // clear it gives 0x12.
        int stopCtl = (c.getBloodType() & 0xFF) | (c.getStopSign() ? 0x80 : 0);
        sendToTag(setConfigCommand(c.getInterval(), c.getLimitCount(), c.getMaximum(), c.getMinimum(),
                c.getDelayStartTime() & 0xFF, stopCtl, c.getPassword(), c.getTagName(), c.getMeasuringPeriod()));
    }

    public void onResetConfigButtonClicked(View view) {
        configFragment.reset();
        configFragment.checkConfig();
    }

    public void onRadioButtonaboAClicked(View view) {
        configFragment.onRadioButtonaboAClicked();
    }

    public void onRadioButtonaboBClicked(View view) {
        configFragment.onRadioButtonaboBClicked();
    }

    public void onRadioButtonaboABClicked(View view) {
        configFragment.onRadioButtonaboABClicked();
    }

    public void onRadioButtonaboOClicked(View view) {
        configFragment.onRadioButtonaboOClicked();
    }

    // stops the logging: the tag's own configuration again, with the stop bit
    public void onMeasuringStopButtonClicked(View view) {
        GetConfigResponse r = lastGetConfigResponse;
        // Nothing is sent unless there is a config from a tag that is present.
        if (r == null || !isConnected) return;
        String name = (tagName == null) ? "" : tagName;
        // Rebuilds the blood-type byte from its parts, with Rh in the high nibble and ABO in the
        // low nibble, and the stop bit is then added. An empty password is sent.
        int blood = (r.getRhBloodType() << 4) | r.getAboBloodType();
        sendToTag(setConfigCommand(r.getInterval(), r.countIsLimited(), r.getMaximum(), r.getMinimum(),
                r.getLoggingDelay() & 0xFF, blood | 0x80, "", name, r.getOperatingTime()));
    }

    public void onLiveMeasurementsClicked(View view) {
        // Removing the callback first keeps two loops from running when the box is toggled
        // quickly.
        guiHandler.removeCallbacks(liveMeasurement);
        if (((CheckBox) view).isChecked()) guiHandler.post(liveMeasurement);
    }

    public void onSeeAllDataButtonClicked(View view) {
        listFragment.restoreAllData();
    }

    public void onSeeBadDataButtonClicked(View view) {
        showBadData();
    }

    // the List page's out-of-bound rows with its "see all" button; true past the 100-row cap
    private boolean showBadData() {
        View all = findViewById(R.id.seeAllDataButton);
        View bad = findViewById(R.id.seeBadDataButton);
        if (all != null) all.setVisibility(View.VISIBLE);
        if (bad != null) bad.setVisibility(View.GONE);
        // The return value comes from the List page's restoreBadData.
        return listFragment.restoreBadData();
    }

    // writes the CSV and the PDF of the shown readings, then offers to send them
    public void onExportButtonClicked(View view) {
        // There is nothing to export without a shown tag and some readings.
        if (lastUsedTagId == null || dataPoints.isEmpty()) {
            showMessage(R.string.message_NoData, false, false);
            return;
        }
        // The colons are replaced so the name is valid for a file: 04:A1 becomes TempTracer_04_A1.
        String name = "TempTracer_" + lastUsedTagId.replace(":", "_");
        // The files go into the app's own external directory and overwrite earlier exports of the
        // same tag.
        File dir = getExternalFilesDir(null);
        try {
            writeCsv(new File(dir, name + ".csv"));
            writePdf(new File(dir, name + ".pdf"));
        } catch (IOException | DocumentException e) {
            // Either kind of failure shows a message and leaves the share button as it was.
            showMessage(R.string.message_ExportFailed, true, true);
            return;
        }
        // The names are recorded only after both files have been written.
        lastCsvFilename = name + ".csv";
        lastPdfFilename = name + ".pdf";
        enableLayoutShareButton = true;
        mShareButton.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.alert_SendEmail)
                .setPositiveButton(R.string.confirm, new MainActivityEmailListener(this, lastCsvFilename, lastPdfFilename, getString(R.string.mailText)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void onShareButtonClicked(View view) {
        if (lastCsvFilename != null && lastPdfFilename != null)
            new MainActivityEmailListener(this, lastCsvFilename, lastPdfFilename, getString(R.string.mailText)).onClick(null, 0);
    }

    private static String hhmmss(int seconds) {
        // For example, 3725 seconds gives 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private void writeCsv(File file) throws IOException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        // try-with-resources closes the writer, which flushes the file, even when a row fails.
        try (CSVWriter writer = new CSVWriter(new FileWriter(file))) {
            Report.writeStringSS(writer, "Tag ID", lastUsedTagId);
            Report.writeStringSS(writer, "Tag Name", tagName);
            Report.writeStringSS(writer, "SW Version", swVersion);
            Report.writeStringDate(writer, "Start Time", csvStartDate);
            Report.writeStringDate(writer, "Stop Time", csvStopDate);
            // The delay in minutes becomes seconds first, so 90 gives 01:30:00.
            Report.writeStringS4(writer, "Start Delay", hhmmss(csvDelayTime * 60), "Elapsed " + durationForPDF);
            Report.writeStringD(writer, 3, "Interval", "%d", csvInterval, null);
            Report.writeStringD(writer, 4, "Number Of Samples", "%d", csvNumberOfSamples, Report.getCsvAboType(csvAboType));
            Report.writeStringF(writer, "Alarm High / Max", "%3.1f", csvAlarmHigh, "%3.1f", measuredMaximum, Report.getCsvRhType(csvRhType));
            Report.writeStringF(writer, "Alarm Low / Min", "%3.1f", csvAlarmLow, "%3.1f", measuredMinimum, " ");
            Report.writeStringS(writer, 0, "Tripped High / Low", trippedHighNumber + " / " + trippedLowNumber);
            Report.createCSV(writer, "Tripped Samples", "d", 6);
            writer.writeNext(new String[]{ " ", "No", "Time", "Temperature" });
            int rowId = 0;
            for (DataPoint point : dataPoints) {
                writer.writeNext(new String[]{ " ", String.valueOf(++rowId), sdf.format(new Date((long) point.getX())),
                        String.format(Locale.US, "%.1f", point.getY()) });
            }
        }
    }

    private void writePdf(File file) throws IOException, DocumentException {
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(Report.createTitle());
        // The tripped time is the tripped count times the interval, so 3 readings at 60 s give
        // 00:03:00.
        document.add(Report.createTable(lastUsedTagId, hhmmss(trippedHighNumber * csvInterval), hhmmss(trippedLowNumber * csvInterval)));

        // the graph: a grid line every 5 degrees, the readings, and the alarm limits in red
        document.newPage();
        PdfContentByte pcb = writer.getDirectContent();
        // Page coordinates are in points from the bottom left, so the graph spans x 40 to 560 and
        // y 200 to 700.
        double x0 = 40, xSubLine = 30, x = 560, y0 = 200, height = 500;
        // The range is rounded out to multiples of 5 around both the readings and the limits. For
        // example, a minimum of 2.3 and a maximum of 27.1 with limits of 0 and 25 give 0 to 30
        // with 7 lines.
        int low = (int) Math.floor(Math.min(measuredMinimum, alarmMinimum) / 5) * 5;
        int high = (int) Math.ceil(Math.max(measuredMaximum, alarmMaximum) / 5) * 5;
        // Keeps the range from being zero, which would divide by zero below.
        if (high <= low) high = low + 5;
        int lines = (high - low) / 5 + 1;
        double yDiff = height / (lines - 1);
        double yScale = height / (high - low);
        Report.drawSubLine(pcb, new CMYKColor(0, 0, 0, 80), lines, x0, x, xSubLine, y0, yDiff, 5, low);

        // Readings are spaced evenly by index, not by time, and Math.max keeps a single point from
        // dividing by zero.
        double xStep = (x - x0 - xSubLine) / Math.max(1, dataPoints.size() - 1);
        pcb.setColorStroke(new CMYKColor(100, 50, 0, 0));
        for (int i = 0; i < dataPoints.size(); i++) {
            double px = x0 + xSubLine + i * xStep;
            // A temperature equal to low sits at y0, and one equal to high sits at y0 plus height.
            double py = y0 + (dataPoints.get(i).getY() - low) * yScale;
            if (i == 0) pcb.moveTo(px, py);
            else pcb.lineTo(px, py);
        }
        // A single stroke draws the whole line of readings.
        pcb.stroke();
        pcb.setColorStroke(new CMYKColor(0, 100, 100, 0));
        // Each limit is its own horizontal segment, and both are stroked together below.
        for (double limit : new double[]{ alarmMinimum, alarmMaximum }) {
            pcb.moveTo(x0 + xSubLine, y0 + (limit - low) * yScale);
            pcb.lineTo(x, y0 + (limit - low) * yScale);
        }
        pcb.stroke();
        Report.insertXLabel(pcb, dataPoints, x0, xSubLine, xStep, y0);
        // Closing the document writes out the file.
        document.close();
    }

    public boolean onSendEmail(String csvFilename, String pdfFilename, String emailAddrs, int ret) {
        return statusFragment.onSendEmail(csvFilename, pdfFilename, emailAddrs, ret);
    }

    public void onTagListButtonClicked(View view) {
        Intent intent = new Intent(this, getTaglistActivity.class);
        intent.putExtra("tmpTagId", lastUsedTagId);
        startActivityForResult(intent, REQUEST_TAGLIST);
    }

    public void onInformationButtonClicked(View view) {
        Intent intent = new Intent(this, informationActivity.class);
        intent.putExtra("tmpTagId", lastUsedTagId);
        startActivityForResult(intent, REQUEST_INFORMATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tag list returns data that is used here.
        if (requestCode != REQUEST_TAGLIST || data == null) return;
        String storedTagId = data.getStringExtra("storedtagid");
        // A deleted tag clears the pages, and choosing a tag other than the one shown loads it
        // from storage. Choosing the tag already shown changes nothing.
        if (data.getBooleanExtra("isDeletedTagId", false)) {
            clearPages();
        } else if (storedTagId != null && !storedTagId.equals(lastUsedTagId)) {
            showStoredTag(storedTagId);
        }
    }

    // a tag from storage: its configuration and readings, with no tag connected
    private void showStoredTag(String tagId) {
        // Both databases are read before the pages are cleared.
        ConfigStorage configStorage = new ConfigStorage(this);
        byte[] config = configStorage.getConfig(tagId);
        configStorage.close();
        DataPointsStorage dataPointsStorage = new DataPointsStorage(this);
        List<DataPoint> points = dataPointsStorage.getDataPoints(tagId);
        dataPointsStorage.close();

        // Set before clearPages and showConfig, so the stop button and the Config page stay
        // disabled for stored data.
        isConnected = false;
        clearPages();
        lastUsedTagId = tagId;
        // Without a stored config only the id is shown, along with any readings that were found.
        if (config != null) showConfig(new GetConfigResponse(config));
        else statusFragment.update_TagId();
        showDataPoints(points);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.alert_Closing)
                .setPositiveButton(R.string.confirm, new MainActivityClosingListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // closes with the given message
    public void finish(int resId) {
        showMessage(resId, false, false);
        // The toast is shown before finishing, and it stays on screen after the activity closes.
        finish();
    }

    public void showMessage(int resId, boolean longDuration, boolean centered) {
        Toast toast = Toast.makeText(this, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (centered) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showMessage(String text, boolean longDuration) {
        Toast.makeText(this, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
