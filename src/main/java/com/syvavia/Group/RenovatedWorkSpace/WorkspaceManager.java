/*
 * Shared helpers for the engagement screen: server calls for engagement stats, mappings from an
 * engagement ratio to a color or text, and a static selected-week cursor. getWeek sets localDate,
 * the anchor that getBackWeek and getNextWeek move. getStartTime, getEndTime and
 * getWorkingDayOfWeek derive the Monday–Friday span from that anchor, so a caller reading them
 * after navigation sees the moved week. The cursor is static, so one selected week is shared by
 * all callers. RPC results reach callers through CallbackWithErrorAndResult.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.content.Context;

import com.syvavia.App.AppManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.R;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import timber.log.Timber;

public class WorkspaceManager {

    public static final String RPC_GET_ENGAGEMENT = "group.getEngagement";
    public static final String RPC_GET_ENGAGEMENT_BY_DATE = "group.getEngagementByDate";

    public abstract static class CallbackWithErrorAndResult {
        public abstract void run(boolean success, String errorMessage, JSONObject resultObject);
    }

    /**
     * With only a group id this asks for the overall engagement call. The overload with start and
     * end asks for the by-date call, passing the parameters in that order.
     */
    public static void getWorkspaceStatResult(String groupId, CallbackWithErrorAndResult cb) {
        String params[] = {groupId};

        rpcWorkspace(params, RPC_GET_ENGAGEMENT, cb);
    }

    public static void getWorkspaceStatResult(String groupId, String startTime, String endTime, CallbackWithErrorAndResult cb) {
        String params[] = {groupId, startTime, endTime};

        rpcWorkspace(params, RPC_GET_ENGAGEMENT_BY_DATE, cb);
    }

    /**
     * Errors reach cb as (false, message, null). Results reach it as (true, null, object) only
     * when the result is a JSONObject, and any other result type produces no callback. A null cb
     * is ignored in both cases.
     */
    private static void rpcWorkspace(String[] params, String rpc, final CallbackWithErrorAndResult cb) {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(rpc, params, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                if(cb != null) {
                    cb.run(false, errorMessage, null);
                    Timber.d("result rpcWorkspace RPC_GET_ENGAGEMENT %s , errorMessage %s", RPC_GET_ENGAGEMENT, errorMessage);
                }
            }

            @Override
            public void result(Object result) {
                if(cb != null && result instanceof JSONObject){
                    Timber.d("result rpcWorkspace RPC_GET_ENGAGEMENT %s , result %s", RPC_GET_ENGAGEMENT, result);
                    cb.run(true, null, (JSONObject) result);
                }
            }
        });
    }

    /**
     * Converts the ratio to a truncated percent before choosing the color. For example, 0.499
     * becomes 49 and gives kpi_medium, while 0.5 becomes 50 and gives kpi_high. Values above 1
     * stay kpi_high and negative values get kpi_low.
     */
    public static int getColorResourceByPercentUse(Context context, float useForKPI) {
        return getColorResourceByPercentUse(context, (int)(useForKPI * 100f));
    }

    private static int getColorResourceByPercentUse(Context context, int useForKPI) {
        if (useForKPI >= 50) /* 50 - 100 */
            return context.getResources().getColor(R.color.kpi_high);
        else if (useForKPI >= 25) /* 25 - 49 */
            return context.getResources().getColor(R.color.kpi_medium);
        else /* 0 -24 */
            return context.getResources().getColor(R.color.kpi_low);
    }

    /**
     * Compares the ratio directly rather than a truncated percent, so 0.949 stays in the 75–94
     * band.
     */
    public static String getStringTitleResourceByPercentUse(Context context, float useForKPI) {
        String title;
        if (useForKPI >= 0.95f) /* 95% - 100% */
            title = context.getResources().getString(R.string.workspace_engagement_title_remarkable);
        else if (useForKPI >= 0.75f) /* 75% - 94% */
            title = context.getResources().getString(R.string.workspace_engagement_title_good_job);
        else if (useForKPI >= 0.5f) /* 50% - 74% */
            title = context.getResources().getString(R.string.workspace_engagement_title_nice_way);
        else /* 0% - 49% */
            title = context.getResources().getString(R.string.workspace_engagement_title_quiet);
        return title;
    }

    public static String getStringSubTitleResourceByPercentUse(Context context, float useForKPI) {
        String title;
        if (useForKPI >= 0.95f) /* 95% - 100% */
            title = context.getResources().getString(R.string.workspace_engagement_subtitle_remarkable);
        else if (useForKPI >= 0.75f) /* 75% - 94% */
            title = context.getResources().getString(R.string.workspace_engagement_subtitle_good_job);
        else if (useForKPI >= 0.5f) /* 50% - 74% */
            title = context.getResources().getString(R.string.workspace_engagement_subtitle_nice_way);
        else /* 0% - 49% */
            title = context.getResources().getString(R.string.workspace_engagement_subtitle_quiet);
        return title;
    }

    /**
     * Anchor of the selected week, which may be any day in that week. It starts as the day the
     * class is loaded and is replaced on every getWeek call.
     */
    public static LocalDate localDate = new LocalDate();

    /**
     * Joda numbers Monday as 1 and Sunday as 7. Monday is found by subtracting dayOfWeek-1 days
     * and Friday by adding 5-dayOfWeek days, so for a Wednesday (3) that is minus 2 and plus 2
     * days. For a Sunday (7) the added offset is -2, giving the Friday before it. The given date
     * becomes the selected week.
     */
    public static String getWeek(LocalDate currentDate) {
        LocalDate dateStart = currentDate.minusDays(currentDate.getDayOfWeek() - 1);
        LocalDate dataEnd = currentDate.plusDays(5 - currentDate.getDayOfWeek());

        String start = dateStart.toString("MMM d, yyyy");
        String end = dataEnd.toString("MMM d, yyyy");
        localDate = currentDate;
        return start + " - " + end;

    }

    public static String getBackWeek() {
        Timber.d("getCurrentWeek minusWeeks %s", localDate.minusWeeks(1));
        return getWeek(localDate.minusWeeks(1));
    }

    /**
     * Will not move past the current week: it returns an empty string and leaves localDate
     * unchanged.
     */
    public static String getNextWeek() {
        Timber.d("getCurrentWeek plusWeeks %s", localDate.plusWeeks(1));
        return isCurrentWeek() ? "" : getWeek(localDate.plusWeeks(1));
    }

    /**
     * Compares both the ISO week number and the week-year, so a week that spans the new year still
     * matches itself.
     */
    public static boolean isCurrentWeek() {
        LocalDate today = new LocalDate();
        return localDate.getWeekOfWeekyear() == today.getWeekOfWeekyear()
                && localDate.getWeekyear() == today.getWeekyear();
    }

    /**
     * Midnight on Monday of the selected week in the default time zone, as Timestamp text such as
     * yyyy-mm-dd 00:00:00.0. getEndTime builds Friday's midnight the same way, so the requested
     * range ends at the start of Friday.
     */
    public static String getStartTime() {
        Timestamp timestamp = new Timestamp(localDate.minusDays(localDate.getDayOfWeek() - 1).toDateTimeAtStartOfDay().getMillis());
        return timestamp.toString();
    }

    public static String getEndTime() {
        Timestamp timestamp = new Timestamp(localDate.plusDays(5 - localDate.getDayOfWeek()).toDateTimeAtStartOfDay().getMillis());
        return timestamp.toString();
    }

    /**
     * Parses getStartTime's text back with a pattern that matches Timestamp's one-digit fraction.
     * It then lists Monday to Friday as yyyy-MM-dd, which are the keys setData looks up in the
     * server details.
     */
    public static ArrayList<String> getWorkingDayOfWeek() {
        ArrayList<String> dateList = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.S");
        DateTime date = formatter.parseDateTime(getStartTime());
        for(int i=0; i<5; i++){
            dateList.add(date.plusDays(i).toString("yyyy-MM-dd"));
        }
        Timber.d("getWorkingDayOfWeek %s", dateList);
        return dateList;
    }

}
