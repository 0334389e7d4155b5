/*
 * Draws the logger's readings on a GraphView. MainActivity holds the stored, bad-point and live
 * series, and this fragment attaches them to its graph and fits the viewport around them.
 * initGraphView adds the activity's series and styles the axes. updateViewport then works out
 * minute-aligned x bounds and 5-degree y bounds, rebuilds two horizontal alarm-limit lines from
 * MainActivity.alarmMinimum and alarmMaximum, and adds those lines through update. Both steps
 * return early without the inflated view. The limit-line series are static, so every instance
 * shares them.
 */
package poins.tlogger.Fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.Locale;

import poins.tlogger.MainActivity;
import poins.tlogger.R;

public class DataFragment
        extends Fragment
{
    /**
     * RGB value with no alpha byte; initMarkerGraphSeries ORs in 0xff000000 so the limit lines are
     * drawn fully opaque.
     */
    private static final int MARKER_COLOR = 0xf9b500;

    /**
     * Set by DataFragment_ViewBinding when onCreateView calls ButterKnife.bind, and set back to
     * null on unbind, which is why most methods check it before use.
     */
    @BindView(R.id.dataGraphView)
    GraphView mDataGraphView;

    /**
     * Because these are static, one pair of limit lines is shared by all instances. updateViewport
     * removes the old lines from the graph before replacing them, each time the alarm limits are
     * valid.
     */
    public static LineGraphSeries<DataPoint> upperLimitLineGraphSeries;
    public static LineGraphSeries<DataPoint> lowerLimitLineGraphSeries;

    public DataFragment()
    {
    }

    public static DataFragment newInstance()
    {
        DataFragment fragment = new DataFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // This runs before super.onCreate, and with false the override below leaves the screen
        // orientation alone.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
        Log.d(this.getClass().getSimpleName(), "onCreate()");
        // The fragment object is kept across configuration changes such as rotation, but its view
        // is still recreated and rebound in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(this.getClass().getSimpleName(), "onCreateView()");

        View view = inflater.inflate(R.layout.fragment_data, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(this.getClass().getSimpleName(), "onResume()_D");
        // The graph is filled and fitted on resume only while MainActivity.lastUsedTagId is null;
        // otherwise it is left as it is.
        if(((MainActivity)getActivity()).lastUsedTagId == null)
        {
            initGraphView();
            updateViewport();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may mark the page before it is attached, with no activity yet.
        if(isVisibleToUser && getActivity() != null)
        {
            // The data page allows any sensor orientation; ListFragment forces portrait when it
            // becomes visible.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

    }


    // Update fragment with latest baseSeries
    public void update(BaseSeries<DataPoint> baseSeries)
    {
        Log.d(this.getClass().getSimpleName(), "update()");
        // A null series, or a missing view or graph, is ignored, so callers may pass the
        // activity's series before any data exists.
        if(baseSeries != null && getView() != null && (mDataGraphView != null))
        {
            // Add the series only if it is not already on the graph
            if(!mDataGraphView.getSeries().contains(baseSeries))
            {
                // The contains check makes repeated calls harmless: initGraphView and
                // updateViewport may pass the same series many times without adding it twice.
                mDataGraphView.addSeries(baseSeries);
            }
        }
    }

    /**
     * Returns true only when the view and graph exist and the series is not on the graph. With no
     * view or no graph it returns false.
     */
    public boolean isBaseSeriesNull(BaseSeries<DataPoint> baseSeries)
    {
        if(getView() != null && (mDataGraphView != null))
        {
            if (!mDataGraphView.getSeries().contains(baseSeries))
            {
                return true;
            }
        }
        return false;
    }

    // Update dataFragment viewport to encompass all graph series that are added by update() function
    public void updateViewport()
    {
        // Works in stages: merge the x and y extremes of each existing series, fall back to
        // defaults when there is no spread, round to minute and 5-degree steps with a minimum
        // span, then apply the bounds and add the limit lines.
        View view = getView();

        Log.d(this.getClass().getSimpleName(), "updateViewport()");
        if(view != null)
        {
            // Get current viewport properties
            Viewport viewport = mDataGraphView.getViewport();

            // Initial extremes of x and y
            double maxX = Double.MIN_VALUE;
            // These start values let the first series' extremes win in the min/max merges; when no
            // series exists they stay out of order and the defaults below apply.
            double minX = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;

            // Temporary graph series pointers
            BaseSeries<DataPoint> baseSeries;

            // First set min/max of x/y to that of storedDataLineGraphSeries if it exists
            baseSeries = ((MainActivity)getActivity()).storedDataLineGraphSeries;
            // Stored data comes first because its x range also sets where the limit lines begin
            // and end.
            if (baseSeries != null)
            {
                minX = Math.min(minX, ((baseSeries).getLowestValueX()));
                maxX = Math.max(maxX, ((baseSeries).getHighestValueX()));
                minY = Math.min(minY, ((baseSeries).getLowestValueY()));
                maxY = Math.max(maxY, ((baseSeries).getHighestValueY()));

                // Add upper and lower boundary lines if exists
                if(MainActivity.alarmMinimum < MainActivity.alarmMaximum)
                {
                    // Limit lines are built only when alarmMinimum is below alarmMaximum. Each
                    // runs from the stored series' lowest to highest x at a constant y.
                    double leftX = baseSeries.getLowestValueX();
                    double rightX = baseSeries.getHighestValueX();
                    double upperY = MainActivity.alarmMaximum;
                    double lowerY = MainActivity.alarmMinimum;

                    // Upper limit graph; the lines of an earlier call leave the graph
                    reset(DataFragment.upperLimitLineGraphSeries);
                    // Starts as a one-point series at the left edge; the right point is appended
                    // below.
                    DataFragment.upperLimitLineGraphSeries = new LineGraphSeries<DataPoint>(
                            new DataPoint[]{new DataPoint(leftX, upperY)});
                    initMarkerGraphSeries(DataFragment.upperLimitLineGraphSeries, MARKER_COLOR);
                    try
                    {
                        // If appendData rejects the right point with IllegalArgumentException, the
                        // line keeps only its left point and the merges below still use it.
                        DataFragment.upperLimitLineGraphSeries.appendData(new DataPoint(rightX, upperY), true, 100 * 1024);
                    }catch(IllegalArgumentException e)
                    {
                    }

                    // Lower limit graph
                    reset(DataFragment.lowerLimitLineGraphSeries);
                    DataFragment.lowerLimitLineGraphSeries = new LineGraphSeries<DataPoint>(
                            new DataPoint[]{new DataPoint(leftX, lowerY)});
                    initMarkerGraphSeries(DataFragment.lowerLimitLineGraphSeries, MARKER_COLOR);
                    try
                    {
                        DataFragment.lowerLimitLineGraphSeries.appendData(new DataPoint(rightX, lowerY), true, 100 * 1024);
                    }catch(IllegalArgumentException e)
                    {
                    }

                    // Set min/max of x/y of upper/lower limit series
                    baseSeries = DataFragment.upperLimitLineGraphSeries;
                    // Merging the limit lines lets the y range reach the alarm levels even when
                    // all readings lie between them. For example, readings 20..24 with limits 10
                    // and 30 give y 10..30.
                    if (baseSeries != null)
                    {
                        minX = Math.min(minX, ((baseSeries).getLowestValueX()));
                        maxX = Math.max(maxX, ((baseSeries).getHighestValueX()));
                        minY = Math.min(minY, ((baseSeries).getLowestValueY()));
                        maxY = Math.max(maxY, ((baseSeries).getHighestValueY()));
                    }

                    baseSeries = DataFragment.lowerLimitLineGraphSeries;
                    if (baseSeries != null)
                    {
                        minX = Math.min(minX, ((baseSeries).getLowestValueX()));
                        maxX = Math.max(maxX, ((baseSeries).getHighestValueX()));
                        minY = Math.min(minY, ((baseSeries).getLowestValueY()));
                        maxY = Math.max(maxY, ((baseSeries).getHighestValueY()));
                    }
                }
            }

            // Widen viewport window/yscope to include bad data points, if exists
            baseSeries = ((MainActivity)getActivity()).badDataPointsGraphSeries;
            if (baseSeries != null)
            {
                minX = Math.min(minX, ((baseSeries).getLowestValueX()));
                maxX = Math.max(maxX, ((baseSeries).getHighestValueX()));
                minY = Math.min(minY, ((baseSeries).getLowestValueY()));
                maxY = Math.max(maxY, ((baseSeries).getHighestValueY()));
            }

            // Widen viewport window/yscope to include the last points, if exists
            baseSeries = ((MainActivity)getActivity()).liveDataLineGraphSeries;
            if (baseSeries != null)
            {
                minX = Math.min(minX, ((baseSeries).getLowestValueX()));
                maxX = Math.max(maxX, ((baseSeries).getHighestValueX()));
                minY = Math.min(minY, ((baseSeries).getLowestValueY()));
                maxY = Math.max(maxY, ((baseSeries).getHighestValueY()));
            }

            // Set default xscope/yscope when no data is found yet
            if (minX >= maxX)
            {
                // With no x spread, as with no series or a single timestamp, the x range falls
                // back to the last three minutes of wall-clock time.
                maxX = System.currentTimeMillis();
                minX = maxX - 60000 * 3;
            }
            // With no y spread, 10..30 is used; the rounding below leaves it as is, since both
            // ends are multiples of 5 and the span of 20 needs no widening.
            if (minY >= maxY)
            {
                maxY = 30;
                minY = 10;
            }

            // Adjust display xscope in unit of minutes
            minX = Math.floor((minX) / 60000) * 60000;
            // minX rounds down and maxX rounds up to whole minutes; the 0.01 keeps an exact minute
            // from rounding up one more. Example: 90000..150000 becomes 60000..180000, a
            // two-minute span.
            maxX = Math.floor((maxX + 60000 - 0.01) / 60000) * 60000;
            // After rounding, spans are whole minutes. A span under two minutes gains a minute on
            // the left, and one still under three gains a minute on the right, so the example
            // above ends at 60000..240000.
            if(maxX - minX + 0.01 < 60000 * 2)
                minX = minX - 60000;
            if(maxX - minX + 0.01 < 60000 * 3)
                maxX = maxX + 60000;

            // Adjust display yscope in unit of 5 degree C
            minY = Math.floor((minY) / 5) * 5;
            // Same scheme in steps of 5. Example: 21.3..24.8 rounds to 20..25, the first check
            // widens it to 15..25, and the second to 15..30.
            maxY = Math.floor((maxY + 5 - 0.01) / 5) * 5;
            if(maxY - minY + 0.01 < 5 * 3)
                minY = minY - 5;
            if(maxY - minY + 0.01 < 5 * 3)
                maxY = maxY + 5;

            // Clamp yscope to -40~+85 degree C
            minY = Math.max(-40, minY);
            // The clamp comes before the 2-degree margin below, so the shown bounds can reach -42
            // and 87.
            maxY = Math.min(85, maxY);

            // Set viewport properties
            if (viewport != null)
            {
                // Set viewport maximum/minimum x/y value bounds
                viewport.setMinX(minX);
                viewport.setMaxX(maxX);
                // A 2-degree margin is added on each side; the range 15..30 is shown as 13..32.
                viewport.setMinY(minY - 2);
                viewport.setMaxY(maxY + 2);

                // Enable manual viewport bounds, scrolling and scaling
                viewport.setXAxisBoundsManual(true);
                // With manual bounds the graph uses the values set above instead of fitting its
                // axes to the series.
                viewport.setYAxisBoundsManual(true);

                // Scrolling and pinch scaling start from these bounds, and the next updateViewport
                // call sets them again.
                viewport.setScrollable(true);
                viewport.setScalable(true);
            }

            // Update upper and lower limit series
            if(DataFragment.upperLimitLineGraphSeries != null) {
                // The limit lines are added only after the bounds are set; update skips any line
                // already on the graph.
                update(DataFragment.upperLimitLineGraphSeries);
            }
            if(DataFragment.lowerLimitLineGraphSeries != null) {
                update(DataFragment.lowerLimitLineGraphSeries);
            }

            // Both the graph and the fragment view are invalidated so the new bounds and series
            // are redrawn.
            mDataGraphView.invalidate();
            view.invalidate();
        }
    }

    /**
     * Gives both limit lines a thickness of 6 and the given RGB color, made fully opaque.
     */
    private static void initMarkerGraphSeries(LineGraphSeries<DataPoint> lineGraphSeries,
                                              int limitColor)
    {
        lineGraphSeries.setThickness(6);
        lineGraphSeries.setColor(0xff000000 | limitColor);
    }


    /**
     * Removes every series, including the activity's data series. updateViewport then adds back
     * only the limit lines, when alarm limits and stored data allow, so the data series return
     * only through update or initGraphView.
     */
    public void reset()
    {
        if(getView() != null && mDataGraphView != null)
        {
            mDataGraphView.removeAllSeries();
            updateViewport();
        }
    }

    /**
     * Takes one series off the graph; updateViewport uses it to drop the old limit lines before
     * replacing the static fields.
     */
    public void reset(BaseSeries<DataPoint> baseSeries)
    {
        if(getView() != null && baseSeries != null)
        {
            mDataGraphView.removeSeries(baseSeries);
        }
    }


    /**
     * Adds the activity's stored, bad-point and live series in that order, with update skipping
     * null ones, then styles the grid and labels. onResume calls it before updateViewport.
     */
    public void initGraphView()
    {
        View view = getView();

        Log.d(this.getClass().getSimpleName(), "initGraphView()");
        if(view != null && mDataGraphView != null)
        {
            update(((MainActivity)getActivity()).storedDataLineGraphSeries);
            update(((MainActivity)getActivity()).badDataPointsGraphSeries);
            update(((MainActivity)getActivity()).liveDataLineGraphSeries);

            // Init graph label format
            GridLabelRenderer gridLabelRenderer = mDataGraphView.getGridLabelRenderer();

            // While this is false, the static-label formatter built below is configured but never
            // installed, and the date formatter is used instead.
            Boolean useStaticLabels = false;    // Use auto labels instead of static when false

            // Init custom static label format
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(mDataGraphView);
            String[] horizontalLabels = new String[3];
            horizontalLabels[0] = " ";
            horizontalLabels[1] = " ";
            horizontalLabels[2] = " ";
            staticLabelsFormatter.setHorizontalLabels(horizontalLabels);

            // Customize the appearance of grid
            gridLabelRenderer.setGridColor(Color.BLACK);
            // Only horizontal grid lines are drawn, in black, with no highlighted zero line.
            gridLabelRenderer.setHighlightZeroLines(false);
            gridLabelRenderer.setHorizontalLabelsColor(Color.BLACK);
            gridLabelRenderer.setVerticalLabelsColor(Color.BLACK);
            gridLabelRenderer.setGridStyle(GridLabelRenderer.GridStyle.HORIZONTAL);
            if(useStaticLabels) {
                gridLabelRenderer.setLabelFormatter(staticLabelsFormatter);
            }
            else
            {
                // Set custom format to display
                gridLabelRenderer.setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity(), new SimpleDateFormat("MM/dd\nHH:mm", Locale.US)));
            }
            // Ten labels go on the y axis and three on the x axis. The date formatter reads x as
            // epoch milliseconds and prints the date above the time, because of the line break in
            // its pattern.
            gridLabelRenderer.setNumVerticalLabels(10);
            gridLabelRenderer.setNumHorizontalLabels(3);
            gridLabelRenderer.setHorizontalLabelsAngle(1);
            gridLabelRenderer.setPadding(32);


            // Finalize the change
            gridLabelRenderer.setHumanRounding(true);
            // reloadStyles applies the settings made above.
            gridLabelRenderer.reloadStyles();
        }
    }

}
