/*
 * Maps the sort keys used by the API to their display string resources and builds the lists of
 * choices. fromApiString scans every constant and falls back to UNKNOWN, so unknown input never
 * returns null.
 */
package com.syvavia.Models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.eko.R;

import java.util.Arrays;
import java.util.List;

public enum SortOption {
    /**
     * UNKNOWN reuses the trending title, so a fallback value shows on screen as trending.
     */
    UNKNOWN("unlock_share",R.string.unlock_sort_option_trending),
    TRENDING("score",R.string.unlock_sort_option_trending),
    LASTEST_ACTIVITY("lastActivity",R.string.unlock_sort_option_recent),
    TOP_VOTES("votes",R.string.unlock_sort_option_vote_count),
    CREATED_AT("created",R.string.unlock_sort_option_recent);

    private final String apiKey;
    @StringRes private final int title;

    /**
     * For example, "votes" gives TOP_VOTES, while "xyz" or null gives UNKNOWN because equals is
     * false for both.
     */
    public static SortOption fromApiString(String str){
        for (SortOption sortOption: SortOption.values()){
            if (sortOption.apiKey.equals(str)){
                return sortOption;
            }
        }
        return UNKNOWN;
    }

    SortOption(@NonNull String apiKey, @StringRes int title){
        this.apiKey = apiKey;
        this.title = title;
    }

    public String getApiKey(){
        return apiKey;
    }

    public int getTitle() {
        return title;
    }

    /**
     * With isComment true the result is [TRENDING, TOP_VOTES, CREATED_AT]; otherwise the third
     * entry is LASTEST_ACTIVITY. The list is fixed-size.
     */
    public static @NonNull List<SortOption> getSortOptions(boolean isComment){
        return Arrays.asList(TRENDING, TOP_VOTES, isComment? CREATED_AT : LASTEST_ACTIVITY);
    }

    /**
     * This always gives the non-comment options, in the same order as getSortOptionTitle, so index
     * i of both lists refers to the same option.
     */
    public static List<String> getSortOptionApiKey() {
        return Arrays.asList(TRENDING.getApiKey(), TOP_VOTES.getApiKey(), LASTEST_ACTIVITY.getApiKey());
    }

    public static List<String> getSortOptionTitle(Context context) {
        return Arrays.asList(context.getString(TRENDING.getTitle()),
                context.getString(TOP_VOTES.getTitle()),
                context.getString(LASTEST_ACTIVITY.getTitle()));
    }
}
