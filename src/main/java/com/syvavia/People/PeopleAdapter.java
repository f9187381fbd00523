package com.syvavia.People;

import android.view.View;

import com.syvavia.Models.UserDB;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A people list with sticky section headers whose rows carry an action icon (favourite, add).
 */
public interface PeopleAdapter extends StickyListHeadersAdapter {

    /**
     * Receives taps on a row's action icon.
     */
    interface IconClickListener {
        /**
         * progressBarContainer is the tapped row's progress view to show while the action runs,
         * or null when the row has none.
         */
        void onIconClick(String userId, View progressBarContainer);
    }

    void setIconClickListener(IconClickListener listener);

    /**
     * Shows only the given users; null switches back to the full list and refreshes it.
     */
    void showFilteredResults(List<UserDB> users);
}
