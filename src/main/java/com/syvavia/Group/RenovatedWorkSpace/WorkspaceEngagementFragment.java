/*
 * Shows one group's engagement as a percentage, with a colored progress ring, KPI text and a line
 * chart of daily values for Monday to Friday of a selected week. The group record is loaded
 * asynchronously from Realm using the id stored in the arguments. Its first emission builds the
 * views and the chart, and later emissions only repaint the KPI. Chart data comes from a server
 * call for the week that WorkspaceManager currently holds, and the back and next buttons move that
 * shared week before fetching again. setData turns the server's per-day values into chart entries,
 * clamping each to 0–1 and marking days whose value is the text null.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.GroupDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.MyYAxisValueFormatter;
import com.syvavia.eko.Utils.RealmUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import rx.Observable;

import timber.log.Timber;

public class WorkspaceEngagementFragment extends WSBaseFragment{
    public static final String TAG = "tag.EngagementFragment";
    private Typeface mTf;

    @Bind(R.id.chart) LineChart lineChart;
    @Bind(R.id.back) ImageView back;
    @Bind(R.id.next) ImageView next;
    @Bind(R.id.calendar) TextView txtCalendar;
    @Bind(R.id.progressResult)ProgressBar progressResult;
    @Bind(R.id.kpiTitle)TextView kpiTitle;
    @Bind(R.id.kpiSubTitle)TextView kpiSubTitle;
    @Bind(R.id.kpiDetail)TextView kpiDetail;
    /**
     * Latest group record from the Realm query, set on each emission before initView or
     * refreshView reads its engagement percent.
     */
    GroupDB groupDB;

    /**
     * True once initView has built the chart. onStop resets it, so the first Realm emission after
     * a restart runs the full setup again instead of only refreshing.
     */
    private boolean isCreatedView = false;
    /**
     * X-axis labels. The blank slots at index 0 and 6 pad the five working days, so Monday's entry
     * uses x index 1 and Friday's uses x index 5.
     */
    private static final String[] WEEK_DAY = {"", "Mon", "Tue", "Wed", "Thu", "Fri", ""};

    public WorkspaceEngagementFragment() {

    }

    /**
     * The id is kept in the arguments, where onCreateView and getDataForLineChart read it back, so
     * it survives the fragment being recreated by the system.
     */
    public static WorkspaceEngagementFragment newInstance(@NonNull String groupId) {
        Bundle args = new Bundle();
        args.putString("com.syvavia.eko.GROUP_ID",groupId);
        WorkspaceEngagementFragment fragment = new WorkspaceEngagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        String groupId = getArguments().getString("com.syvavia.eko.GROUP_ID");
        // Starts the asynchronous group lookup. The KPI views and the chart are filled later, when
        // the first record arrives.
        queryData(groupId);
        return rootView;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_workspace_engagement;
    }

    private void queryData(String groupId){
        // findFirstAsync returns at once. The observable emits when the query completes and again
        // whenever the record changes, and only objects passing the Realm validity filter reach
        // onNext.
        GroupDB groupDBAsync = getRealm().where(GroupDB.class).equalTo("_id", groupId).findFirstAsync();
        Observable<GroupDB> groupDBObservable = groupDBAsync.asObservable();
        groupDBObservable
                .compose(this.getProvider().bindToLifecycle())
                .filter(RealmUtil.filterValidRealmObject())
                .subscribe(new BaseObserver<GroupDB>() {
                    @Override
                    public void onNext(GroupDB db) {
                        groupDB = db;
                        // On the first emission, or the first after onStop, this builds the KPI
                        // views and the chart, draws an empty chart in the theme color, then
                        // requests the week's data. Later emissions only repaint the
                        // percent-dependent parts and leave the listeners and the chart as they
                        // are.
                        if(!isCreatedView){
                            initView();
                            setData(null,CustomNetworkValues.ThemeColor());
                            getDataForLineChart();
                        }else{
                            refreshView();
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume. On first display this can run alongside the fetch from the
        // first Realm emission, and each callback redraws the whole chart.
        getDataForLineChart();
    }

    @Override
    public void onStop() {
        super.onStop();
        isCreatedView = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Updates only what depends on the percent: the title color, the detail text and the progress
     * ring. For example, 0.756 becomes 75, which gives kpi_high, a detail text of 75 and progress
     * 75.
     */
    private void refreshView(){
        kpiTitle.setTextColor(WorkspaceManager.getColorResourceByPercentUse(getContext(),groupDB.getEngagementPercent()));
        kpiDetail.setText(getString(R.string.workspace_engagement_subtitle_detail,
                (int)(groupDB.getEngagementPercent() * 100)));
        setEngagementPercent(groupDB.getEngagementPercent());
    }

    /**
     * Requires groupDB to be set and the views to be bound, so it runs from the first Realm
     * emission. It sets the texts, starts the week label on the current week, wires the week
     * buttons and styles the chart once.
     */
    public void initView() {
        kpiTitle.setText(getString(R.string.workspace_engagement_title));
        kpiTitle.setTextColor(WorkspaceManager.getColorResourceByPercentUse(getContext(),groupDB.getEngagementPercent()));
        kpiSubTitle.setText(getString(R.string.workspace_engagement_subtitle));
        kpiDetail.setText(getString(R.string.workspace_engagement_subtitle_detail,
                (int)(groupDB.getEngagementPercent() * 100)));

        setEngagementPercent(groupDB.getEngagementPercent());

        // Next starts inactive because the displayed week is the current one, while back starts
        // active.
        next.setColorFilter(getContext().getResources().getColor(R.color.inactive_color), PorterDuff.Mode.SRC_IN);
        back.setColorFilter(CustomNetworkValues.ActionColor(), PorterDuff.Mode.SRC_IN);

        // getWeek also stores today as WorkspaceManager's selected week, so navigation and the
        // fetch's start and end times begin from the current week.
        txtCalendar.setText(WorkspaceManager.getWeek(new LocalDate()));

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNextWeek returns an empty string when the selected week is already the
                // current one, so nothing moves and nothing is fetched. The button color is then
                // recomputed from the possibly new position.
                String week = WorkspaceManager.getNextWeek();
                if (!week.isEmpty()) {
                    txtCalendar.setText(week);
                    getDataForLineChart();
                }
                if (!WorkspaceManager.isCurrentWeek())
                    next.setColorFilter(CustomNetworkValues.ActionColor(), PorterDuff.Mode.SRC_IN);
                else
                    next.setColorFilter(getContext().getResources().getColor(R.color.inactive_color), PorterDuff.Mode.SRC_IN);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back always leaves a later week to return to, so next becomes active.
                // getBackWeek moves the shared week before the fetch reads its start and end
                // times.
                next.setColorFilter(CustomNetworkValues.ActionColor(), PorterDuff.Mode.SRC_IN);
                back.setColorFilter(CustomNetworkValues.ActionColor(), PorterDuff.Mode.SRC_IN);
                txtCalendar.setText(WorkspaceManager.getBackWeek());
                getDataForLineChart();
            }
        });

        mTf = Font.RobotoMedium(getContext());

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(getResources().getColor(R.color.secondary_text));

        YAxisValueFormatter custom = new MyYAxisValueFormatter();
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.content_divider));
        leftAxis.setTextColor(getResources().getColor(R.color.secondary_text));
        leftAxis.setSpaceTop(15f);
        // The Y axis is fixed to 0–100 percent, and with granularity 25 the labels fall on 0, 25,
        // 50, 75 and 100.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setTextSize(12f);
        leftAxis.setGranularity(25f);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Touch is disabled, so the chart cannot be zoomed or highlighted. notifyDataSetChanged
        // makes the chart pick up the settings made above.
        lineChart.setTouchEnabled(false);
        lineChart.setDescription("");
        lineChart.notifyDataSetChanged();
        isCreatedView = true;
    }

    /**
     * Rebuilds the whole chart from details, a JSON object keyed by day as yyyy-MM-dd with values
     * expected in 0–1. A null details skips the loop and draws an empty data set over the weekday
     * labels, which is how a pending or failed fetch is shown.
     */
    private void setData(JSONObject details, @ColorInt int themeColor) {

        Timber.d("setData details %s",details);

        ArrayList<String> date = WorkspaceManager.getWorkingDayOfWeek();

        List<Integer> lineColors = new ArrayList<>();
        List<Integer> circleColors = new ArrayList<>();
        List<Integer> valueTextColor = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        for (String val : WEEK_DAY)
            xVals.add(val);

        // Walks Monday to Friday of the selected week and stops at the first day that starts after
        // now. The current week therefore shows only days up to today, because today's midnight is
        // not after now.
        for(int i=0; i<date.size() && details!=null; i++){
            Timber.d("setData lineColors.size(): %s",lineColors.size());
            DateTime focusDate = formatter.parseDateTime(date.get(i));
            if(focusDate.isAfterNow())
                break;
            // optDouble yields NaN for a missing or non-numeric value. Out-of-range values are
            // logged and clamped, so 1.3 becomes 1.0 and -0.2 becomes 0.0. NaN comes through the
            // clamp unchanged because Math.min and Math.max return NaN, and the next check turns
            // it into 0.
            double point = details.optDouble(date.get(i));
            Range<Double> closed = Range.closed(0d, 1d);
            if(!closed.contains(point)){
                String errorMessage = String.format("Engagement data : %s", details);
                Timber.e(new Exception(errorMessage), errorMessage);
                point = Math.max(closed.lowerEndpoint(),
                        Math.min(point, closed.upperEndpoint()));
            }
            if(Double.isNaN(point)) point = 0d;
            // The y value is in percent and the x index is shifted by one to skip the blank first
            // label, so a Monday value of 0.5 becomes (50, 1).
            Entry entry = new Entry((float) point * 100f, i + 1);
            // A day whose value is the text null is drawn at 0 with an empty label, a grey circle
            // and tertiary value text. Its transparent line color is inserted one slot before the
            // end of the list rather than appended, so [A, B] becomes [A, T, B]. The previous
            // entry's index then holds the transparent color, and the previous color shifts to
            // this entry. With an empty list it goes in at index 0.
            if (details.optString(date.get(i)).equals("null")) {
                entry.setData("null");
                lineColors.add(lineColors.size() == 0 ? 0 : lineColors.size() - 1, getResources().getColor(R.color.transparent));
                circleColors.add(getResources().getColor(R.color.secondary_text));
                valueTextColor.add(getResources().getColor(R.color.tertiary_text));
            }
            else {
                lineColors.add(themeColor);
                circleColors.add(themeColor);
                valueTextColor.add(themeColor);
            }
            yVals.add(entry);
        }

        LineDataSet set1;

        set1 = new LineDataSet(yVals, "DataSet 1");
        set1.setLineWidth(2f);
        set1.setColor(themeColor);
        set1.setCircleColor(themeColor);
        set1.setCircleRadius(3f);
        set1.setHighlightEnabled(false);
        set1.setDrawCircleHole(false);
        // The per-entry color lists built above override the single line and circle colors set
        // just before.
        set1.setValueTextColors(valueTextColor);
        set1.setColors(lineColors);
        set1.setCircleColors(circleColors);
        set1.setValueTextSize(10f);
        // Entries without data get an empty label
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler
                    viewPortHandler) {
                Timber.d("getFormattedValue value %s",value);
                // The percent is truncated, so 87.9 is shown as 87%.
                return "null".equals(entry.getData()) ? "" : String.valueOf((int) value) + "%";
            }
        });

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        // The seven labels set the x range, so entries at indexes 1 to 5 sit between blank
        // margins.
        LineData data = new LineData(xVals, dataSets);

        //set data
        lineChart.setData(data);

        set1.notifyDataSetChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return r.getString(R.string.workspace_engagement);
    }


    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public void onFlingOver(int y, long duration) {

    }

    /**
     * Requests engagement by date for the group between the Monday and Friday start-of-day
     * timestamps of the selected week. The callback draws the result's details object, or an empty
     * chart on failure, and does nothing once isStopped() reports true.
     */
    public void getDataForLineChart() {

        Timber.d("RPC_GET_ENGAGEMENT getData");
        WorkspaceManager.getWorkspaceStatResult(getArguments().getString("com.syvavia.eko.GROUP_ID"), WorkspaceManager.getStartTime(), WorkspaceManager.getEndTime(), new WorkspaceManager.CallbackWithErrorAndResult() {

            @Override
            public void run(boolean success, String errorMessage, JSONObject jsonData) {

                Timber.d("RPC_GET_ENGAGEMENT success %s, error %s, percenData %s", success, errorMessage, jsonData);
                if (success && !isStopped()) {
                    JSONObject details = jsonData.optJSONObject("details");
                    setData(details, CustomNetworkValues.ThemeColor());
                } else if (!isStopped()) {
                    setData(null, CustomNetworkValues.ThemeColor());
                }

            }

        });
    }

    /**
     * Expects the ring's progress drawable to be a LayerDrawable with an android.R.id.progress
     * layer. That layer is tinted with the KPI color, and the progress is set to the truncated
     * percent, so 0.42 gives progress 42.
     */
    private void setEngagementPercent(float engagementPercent) {
        Drawable circleDrawable = ((LayerDrawable)progressResult.getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress);
        circleDrawable.setColorFilter(
                WorkspaceManager.getColorResourceByPercentUse(getContext(), engagementPercent), PorterDuff.Mode.SRC_IN);
        progressResult.setProgress((int) (engagementPercent * 100));
    }
}
