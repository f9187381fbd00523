/*
 * Builds the notification settings screen. onCreate wires the snooze row, Cancel and the sort
 * label, then hands a GroupCollection, with this activity as its delegate, to a
 * ListNotificationAdapter over the activity's Realm and loads it. The adapter's filter is the only
 * sort state: cycleSort changes it, showSort labels it, and groupAt reads it to map a tapped row
 * back to the group shown there. Data changes reach the screen through refreshData, and onResume
 * redraws the snooze line because the remaining time moves on while the screen is away. A new
 * group level goes to the server first and is written to Realm only once the server accepts it.
 */
package com.syvavia.eko.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.syvavia.Collections.GroupCollection;
import com.syvavia.Group.GroupNotificationDialogFragment;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.Fragments.SnoozeDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.eko.adapter.ListNotificationAdapter;
import com.syvavia.eko.intent.OpenNotificationIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Notification settings: the snooze row (opens SnoozeDialogFragment; Cancel ends a running
 * snooze) and the per-group notification levels, whose order cycles through last activity, number
 * of users and name. Tapping a group opens GroupNotificationDialogFragment for it.
 */
public class NotificationActivity extends BaseActivity implements GroupCollection.GroupCollectionDelegate,
        GroupNotificationDialogFragment.NotifSettingSelected {

    /**
     * Group orders besides the default one, last activity (a null filter).
     */
    public enum NotificationSortType {
        /**
         * cycleSort, showSort and groupAt each name these constants directly, so adding one means
         * updating all three.
         */
        NumberOfUsers, ByName
    }

    /**
     * Created in onCreate and released by cleanUp in onDestroy.
     */
    private GroupCollection collection;
    private ListNotificationAdapter adapter;
    private TextView statusView;
    private TextView sortView;
    /**
     * Visible only while a snooze is running; showSnooze keeps it in step.
     */
    private View cancelView;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_notification;
    }

    @Override
    protected void setupSupportActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.notifications_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = (TextView) findViewById(R.id.status);
        sortView = (TextView) findViewById(R.id.sort_view);
        cancelView = findViewById(R.id.cancel);

        findViewById(R.id.notifcation_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnoozeDialogFragment.newInstance().show(getSupportFragmentManager(), SnoozeDialogFragment.FRAG_TAG);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A snooze of 0 seconds ends the running one. This listener does not redraw the
                // row itself, which waits for refreshData or the next onResume.
                NotificationsUtils.updateTimeSnooze(NotificationActivity.this, NotificationsUtils.getSnoozeObj(0));
            }
        });
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cycleSort();
            }
        });

        // The delegate is set before setupAndLoadInitialData, so any refresh that the first load
        // triggers can reach this activity.
        collection = new GroupCollection();
        collection.setDelegate(this);
        adapter = new ListNotificationAdapter(this, collection, getRealm());
        adapter.setOnItemClickListener(new ListNotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position goes through groupAt so the group matches the order currently
                // shown.
                openGroupDialog(groupAt(position));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        collection.setupAndLoadInitialData();

        // Both read the adapter and the views set above, so they must run after them.
        showSort();
        showSnooze();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSnooze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collection.cleanUp();
    }

    /**
     * Called after every Realm commit, which covers group levels and the user's snooze.
     */
    @Override
    public void refreshData() {
        // The guard covers a refresh that arrives before onCreate assigns the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            showSnooze();
        }
    }

    /**
     * Last activity, then number of users, then name, then last activity again.
     */
    void cycleSort() {
        final NotificationSortType sort = adapter.getFilter();
        if (sort == null) {
            adapter.setFilter(NotificationSortType.NumberOfUsers);
        } else if (sort == NotificationSortType.NumberOfUsers) {
            adapter.setFilter(NotificationSortType.ByName);
        } else {
            adapter.setFilter(null);
        }
        // The whole list is redrawn because a new order can move every row.
        adapter.notifyDataSetChanged();
        showSort();
    }

    private void showSort() {
        final NotificationSortType sort = adapter.getFilter();
        sortView.setText(sort == NotificationSortType.NumberOfUsers ? R.string.notification_sort_members
                : sort == NotificationSortType.ByName ? R.string.notification_sort_name
                : R.string.notification_sort_recent);
    }

    /**
     * Shows the time a running snooze ends and offers Cancel only while one runs.
     */
    private void showSnooze() {
        // A result of zero or less means no snooze is running.
        final int remaining = NotificationsUtils.getRemainingTimeSnooze(snoozeSeconds());
        final boolean snoozed = remaining > 0;
        // The 1000L keeps the product a long. A remaining value of 1800 gives now plus 1,800,000
        // ms, shown in the device's time format; an int product would overflow beyond about
        // 2,147,483 seconds.
        statusView.setText(snoozed
                ? DateFormat.getTimeFormat(this).format(new Date(System.currentTimeMillis() + remaining * 1000L))
                : "");
        cancelView.setVisibility(snoozed ? View.VISIBLE : View.GONE);
    }

    /**
     * The user's notificationSettings.all, or the "snooze_key" extra while the user has none.
     */
    private int snoozeSeconds() {
        int seconds = OpenNotificationIntent.getTimeSnooze(getIntent());
        final UserDB user = AccountDBGetter.with().first().get().getUser();
        if (user != null && user.getNotificationSettings() != null) {
            try {
                // optInt returns 0 when the key is missing, so a settings object without it
                // replaces the intent's value with no snooze.
                seconds = new JSONObject(user.getNotificationSettings()).optInt(NotificationsUtils.TYPE);
            } catch (JSONException e) {
                // On malformed JSON, the intent's value is kept.
                Timber.e(e, "");
            }
        }
        return seconds;
    }

    private GroupDB groupAt(int position) {
        // A negative position, such as RecyclerView's NO_POSITION of -1, yields null, which
        // openGroupDialog ignores.
        if (position < 0) {
            return null;
        }
        final NotificationSortType sort = adapter.getFilter();
        if (sort == NotificationSortType.NumberOfUsers) {
            return collection.groupsSortByUserNumberForIndex(position);
        } else if (sort == NotificationSortType.ByName) {
            return collection.groupsSortByAlphabetForIndex(position);
        }
        return collection.groupsSortByLastActivityForIndex(position);
    }

    private void openGroupDialog(GroupDB groupDB) {
        // Groups without an id are skipped, and nothing is shown while stopped is set.
        if (groupDB != null && groupDB.get_id() != null && !stopped) {
            final GroupNotificationDialogFragment fragment = GroupNotificationDialogFragment.newInstance(groupDB);
            fragment.setDelegate(this);
            fragment.show(getSupportFragmentManager(), GroupNotificationDialogFragment.FRAG_TAG);
        }
    }

    /**
     * Sends the chosen level; it is stored locally once the server accepts it.
     */
    @Override
    public void setNotifOpt(final GroupNotificationDialogFragment dialogFragment, final int opt) {
        // The dialog maps the chosen option index to a level.
        final GroupViewController.NotificationLevel level = dialogFragment.getNotificationLevel(opt);
        GroupViewController.setNotificationSettings(dialogFragment.getGroupId(), level, new JSONStream.StandardRpcCallback() {
            @Override
            public void result(Object data) {
                // Only the server's acceptance writes the level locally. The Realm edit runs
                // asynchronously, and its failures are only logged.
                GroupDBGetter.with()._idEqualTo(dialogFragment.getGroupId())
                        .edit()
                        .setNotification(GroupViewController.NotificationLevelToString(level))
                        .execute()
                        .subscribe(BaseObserver.logOnError());
                // runOnUiThread moves the dismissal to the UI thread from whatever thread the
                // callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Allowing state loss avoids a throw when the reply arrives after the
                        // activity has saved its state.
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });
            }

            @Override
            public void error(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogFragment.dismissAllowingStateLoss();
                        // The dialog is dismissed either way, but the error is shown only while
                        // stopped is unset.
                        if (!stopped) {
                            ErrorDialogFragment.newInstance(error).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                        }
                    }
                });
            }
        });
    }
}
