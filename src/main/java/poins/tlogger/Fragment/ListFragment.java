/*
 * Shows MainActivity's readings as text rows in one TextView: either the bad points alone, capped
 * at 100 rows, or every stored point. It can also mail an exported file. Each row holds a
 * zero-padded row number, the time as yyyy/MM/dd HH:mm:ss, the value, and how far it lies beyond
 * the alarm limits. Views are rebound with ButterKnife inside each method that needs them, and
 * those methods do no work without a view. onResume rebuilds the bad-point list each time the page
 * returns.
 */
package poins.tlogger.Fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import poins.tlogger.MainActivity;
import poins.tlogger.R;

public class ListFragment
        extends Fragment
{
    /**
     * Bound by ButterKnife.bind in initLayout, reset and the two restore methods, not in
     * onCreateView.
     */
    @BindView(R.id.dataListTextView)
    TextView mDataListTextView;

    @BindView(R.id.seeAllDataButton)
    Button mSeeAllDataButton;

    @BindView(R.id.seeBadDataButton)
    Button mSeeBadDataButton;

    public ListFragment()
    {
    }

    public static ListFragment newInstance()
    {
        ListFragment fragment = new ListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called with false before super.onCreate, so the override changes no orientation here.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
        initLayout();
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated without binding; the fields stay null until one of the methods
        // below binds them to it.
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The view exists by now, so initLayout binds the fields and the bad-point list is rebuilt
        // from the activity's current series, replacing what was shown.
        initLayout();
        restoreBadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may mark the page before it is attached, with no activity yet.
        if(isVisibleToUser && getActivity() != null)
        {
            // The list page is locked to portrait, unlike DataFragment, which allows every sensor
            // orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void initLayout()
    {
        View view = getView();

        if(view != null)
        {
            // Binding on each call points the fields at the current view, which is recreated while
            // the fragment instance is retained.
            ButterKnife.bind(this, view);

            if(mDataListTextView != null)
            {
                mDataListTextView.setTextColor(Color.rgb(125, 0, 0));
            }
        }
    }

    /**
     * Drives MainActivity's static progress bar. When visible, max, loop and progress set its
     * maximum, primary and secondary progress; when hidden, all three become 100.
     */
    public void updateMeasurementFromTagProgressBar(boolean visible, int max, int loop, int progress)
    {
        if(getView() != null)
        {
            if (MainActivity.mGetMeasurementFromTagProgressBar != null)
            {
                MainActivity.mGetMeasurementFromTagProgressBar.setVisibility(visible? View.VISIBLE: View.INVISIBLE);
                MainActivity.mGetMeasurementFromTagProgressBar.setMax(visible ? max: 100);
                MainActivity.mGetMeasurementFromTagProgressBar.setProgress(visible? loop: 100);
                MainActivity.mGetMeasurementFromTagProgressBar.setSecondaryProgress(visible? progress: 100);
            }
        }
    }

    /**
     * Empties the list text and restores its color; the buttons keep their visibility.
     */
    public void reset()
    {
        View view = getView();

        if(view != null)
        {
            ButterKnife.bind(this, view);

            if(mDataListTextView != null) {
                mDataListTextView.setTextColor(Color.rgb(125, 0, 0));
                mDataListTextView.setText("");
            }
        }
    }

    /**
     * Returns false only when the file is missing. Returns true without sending anything when
     * there is no view. SEND with an email type carries the file, through the FileProvider.
     */
    public boolean onOpenFileManager(String fileName)
    {
        if(getView() != null)
        {
            File targetFile = new File(fileName);

            if (!targetFile.exists())
                return false;

            // The authority is the package name plus .fileprovider; getUriForFile throws
            // IllegalArgumentException when the file is not under a path configured for that
            // provider.
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", targetFile);     // Get uri from fileName

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            // The message/rfc822 type asks for apps that handle email messages.
            emailIntent.setType("message/rfc822");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TempTracer Report");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Retrieved data file from TempTracer is attached.");
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(emailIntent);
        }
        return true;
    }

    /**
     * Returns true when the row cap is reached. Returns false when there is no view, no series, or
     * fewer than 100 points.
     */
    public boolean restoreBadData()
    {
        View view = getView();
        boolean rowCapReached = false;

        if(view != null)
        {
            ButterKnife.bind(this, view);

            StringBuilder builder = new StringBuilder("");

            if(mDataListTextView != null)
                mDataListTextView.setText("");

            // Append alarm data points
            BaseSeries<DataPoint> baseSeries = ((MainActivity)getActivity()).badDataPointsGraphSeries;
            // getValues over the series' full x range gives the bad points in x order.
            Iterator<DataPoint> dataPointIterator = null;
            if(baseSeries != null) {
                dataPointIterator = baseSeries.getValues(
                                        baseSeries.getLowestValueX(),
                                        baseSeries.getHighestValueX());
            }
            if (dataPointIterator != null)
            {
                long rowId = 0;
                int maxRows = 100;

                 // Stops after 100 rows. With exactly 100 points, the loop ends by running out of
                 // points, but rowId still equals the cap, so the cap message is shown as well.
                 while (dataPointIterator.hasNext() && (rowId < maxRows))
                {
                    // Get epoch time of current measurement
                    DataPoint currentDataPoint = dataPointIterator.next();
                    long epochTime = (long) (currentDataPoint).getX();

                    // Create a new Date object from time in milliseconds and format the date
                    Date date = new Date(epochTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.US);
                    String formattedDateTime = sdf.format(date);

                    // Next row number
                    rowId++;

                    // Amount by which the value exceeds the alarm limits
                    double currentY = currentDataPoint.getY();
                    // A value below alarmMinimum gives a negative amount, one above alarmMaximum a
                    // positive amount, and one inside the range 0. If both tests hold, the maximum
                    // branch wins because it runs second. Example: 31.26 with maximum 30 gives
                    // 1.26.
                    double exceededTemperature = 0;
                    if (MainActivity.alarmMinimum > currentY) {
                        exceededTemperature = currentY - MainActivity.alarmMinimum;
                    }
                    if (MainActivity.alarmMaximum < currentY) {
                        exceededTemperature = currentY - MainActivity.alarmMaximum;
                    }

                    // Example row: row 7 with value 31.26 prints as " 0007", the time, "31.3" and
                    // "1.3", joined by two spaces.
                    builder.append(String.format(" %04d", rowId));
                    builder.append("  ");
                    builder.append(formattedDateTime);
                    builder.append("  ");
                    builder.append(String.format("%03.1f", currentDataPoint.getY()));
                    builder.append("  ");
                    builder.append(String.format("%3.1f", exceededTemperature));
                    builder.append("\n");
                }
                // Appends the out-of-bound alert after the rows and reports the cap through the
                // return value.
                if(rowId >= maxRows)
                {
                    builder.append("\n");
                    builder.append(getResources().getString(R.string.alert_OutOfBound));
                    builder.append("\n");
                    rowCapReached = true;
                }
            }
            else if(baseSeries == null)
            {
                // The no-out-of-bound message appears only when the activity has no bad-point
                // series at all.
                builder.append("\n");
                builder.append(getResources().getString(R.string.alert_NoOutOfBound));
                builder.append("\n");
            }

            // Show the collected rows
            if(mDataListTextView != null)
                mDataListTextView.setText(builder.toString());
        }
        return rowCapReached;
    }

    /**
     * Lists every stored point with no row cap, appending each row straight to the TextView, and
     * swaps the buttons so only the bad-data button shows.
     */
    public void restoreAllData()
    {
        View view = getView();
        if(view != null)
        {
            ButterKnife.bind(this, view);


            // Prepare and create data view
            if(mDataListTextView != null)
                mDataListTextView.setText("");

            if(mSeeAllDataButton != null) {
                mSeeAllDataButton.setVisibility(View.GONE);
            }

            if(mSeeBadDataButton != null) {
                mSeeBadDataButton.setVisibility(View.VISIBLE);
            }

            // Append EPOCH time based rows of data collected by TempTracer
            BaseSeries<DataPoint> baseSeries = ((MainActivity)getActivity()).storedDataLineGraphSeries;
            Iterator<DataPoint> dataPointIterator = null;
            if(baseSeries != null)
                dataPointIterator = baseSeries.getValues(
                                        baseSeries.getLowestValueX(),
                                        baseSeries.getHighestValueX());

            if (dataPointIterator != null)
            {
                DataPoint currentDataPoint;

                long rowId = 0;
                while (dataPointIterator.hasNext())
                {
                    // Get epoch time of current measurement
                    currentDataPoint = dataPointIterator.next();
                    long epochTime = (long) (currentDataPoint).getX();

                    // Create a new Date object from time in milliseconds and format the date
                    Date date = new Date(epochTime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss", Locale.US);
                    String formattedDateTime = sdf.format(date);

                    // Next row number
                    rowId++;

                    // Amount by which the value exceeds the alarm limits
                    double currentY = currentDataPoint.getY();
                    double exceededTemperature = 0;
                    if (MainActivity.alarmMinimum > currentY) {
                        exceededTemperature = currentY - MainActivity.alarmMinimum;
                    }
                    if (MainActivity.alarmMaximum < currentY) {
                        exceededTemperature = currentY - MainActivity.alarmMaximum;
                    }

                    // Rows here put one space after the row number, where restoreBadData puts two.
                    TextView tempTextView = mDataListTextView;

                    if(tempTextView != null)
                        tempTextView.append(
                            String.format(" %04d", rowId) +
                                " " +
                                formattedDateTime +
                                "  " +
                                String.format("%03.1f", currentDataPoint.getY()) +
                                "  " +
                                String.format("%3.1f", exceededTemperature) +
                                "\n"
                        );
                }
            }
            else
            {
                // With no stored series the list stays empty.
                if(mDataListTextView != null)
                    mDataListTextView.setText("");
            }
        }
    }
}
