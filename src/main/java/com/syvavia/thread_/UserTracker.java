/*
 * Keeps a last-seen line for one member of a group conversation. track subscribes once to an async
 * query for the group. Each emission starts an async Realm transaction that picks the first member
 * who is not the current user. It formats that member's online state or last activity into
 * lastSeen, posts it to the listener on the UI thread, and then calls Data.get for that user with
 * the SpiceManager. stop ends the subscription; the listener is read each time a result is posted.
 */
package com.syvavia.thread_;

import android.content.Context;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.model.Data;
import com.octo.android.robospice.SpiceManager;

import io.realm.Realm;

import rx.Subscription;

public class UserTracker {
    /**
     * Non-null once track has run, which keeps track from subscribing a second time.
     */
    private Subscription subscription;
    private Context context;
    private Realm realm;
    private LastSeenListener listener;
    private String lastSeen;
    private SpiceManager spiceManager;

    public UserTracker(Context context, Realm realm, SpiceManager spiceManager) {
        this.context = context;
        this.realm = realm;
        this.spiceManager = spiceManager;
    }

    /**
     * Returns true only for the call that creates the subscription. Later calls return false and
     * the first group id stays tracked.
     */
    public boolean track(final String gid) {
        boolean result = false;
        if (subscription == null) {
            subscription = GroupDBGetter.with()._idEqualTo(gid)
                    .getAsync(realm)
                    .subscribe(new BaseObserver<GroupDB>() {
                        @Override
                        public void onNext(GroupDB groupDB) {
                            refreshLastSeen(groupDB.get_id());
                        }
                    });
            result = true;
        }
        return result;
    }

    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void setListener(LastSeenListener listener) {
        this.listener = listener;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    private void setLastSeen(String uid) {
        UserDB userDB = UserDBGetter.with()._idEqualTo(uid).get();
        boolean online = userDB.isOnline();
        long lastActivityInMillis = userDB.getLastActivity();
        CharSequence lastSeenText = DateFormatter.getFormattedLastSeen(context, lastActivityInMillis);
        String onlineText = context.getString(R.string.general_is_online);
        final String lastSeen = context.getString(R.string.general_last_seen, lastSeenText);
        // Online status comes first. Otherwise a positive activity time gives the formatted
        // last-seen text, and zero or less gives an empty string; for example, offline with
        // lastActivity 0 yields "".
        this.lastSeen = online ? onlineText : lastActivityInMillis > 0 ? lastSeen : "";
        notifyLastSeen(this.lastSeen);
    }


    private void notifyLastSeen(final String lastSeen) {
        // Nothing is posted without a BaseActivity context or a listener, but lastSeen is still
        // stored for getLastSeen.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLastSeenChanged(lastSeen);
                    }
                });
            }
        }
    }

    private void fetchLastSeen(String uid) {
        // Called after setLastSeen, so the listener first gets the value already stored locally.
        Data.get(spiceManager, UserDB.class, uid);
    }

    private void refreshLastSeen(final String gid) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The group is looked up by id in the transaction's own realm rather than from the
                // emitted object. A missing group, or one with no member besides the current user,
                // ends the refresh without posting anything.
                GroupDB groupDB = realm.where(GroupDB.class).equalTo("_id", gid).findFirst();
                if (groupDB != null) {
                    UserDB userDB = User.getFirstNotSelf(realm, groupDB.getUsers());
                    if (userDB != null) {
                        String uid = userDB.get_id();
                        setLastSeen(uid);
                        fetchLastSeen(uid);
                    }
                }
            }
        });
    }

    public interface LastSeenListener{
        void onLastSeenChanged(String lastSeen);
    }
}
