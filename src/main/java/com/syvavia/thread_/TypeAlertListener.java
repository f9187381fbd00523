/*
 * Turns "thread.typeAlert" events from the JSON stream into a typing indicator for one thread.
 * Each event for the bound thread id is handled in an async Realm transaction. There the sender is
 * loaded or created, and unless it is the current user it is marked online with a fresh activity
 * time and stamped in typingUsers. notifyTypeAlert(long) then drops stamps older than two seconds
 * and posts one name plus the count to the listener on the UI thread. A two-second timer repeats
 * that check so the indicator clears after typing stops. Both maps are shared by the transaction
 * and timer threads and are only touched under the instance lock.
 */
package com.syvavia.thread_;

import android.content.Context;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.UserDBGetter;
import com.google.common.collect.Maps;

import io.realm.Realm;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.json.JSONObject;

import rx.Observable;

public class TypeAlertListener {
    private static final long TWO_SECOND = 2000;

    private final Context context;
    private final TypingListener listener;

    /**
     * User id to the millis of that user's latest typing event. An entry lives until a check finds
     * it older than TWO_SECOND.
     */
    private Map<String, Long> typingUsers = Maps.newHashMap();
    /**
     * Filled alongside typingUsers; it is read only for the one user who gets reported.
     */
    private Map<String, String> userIdToNames = Maps.newHashMap();

    public TypeAlertListener(Context context, TypingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The subscription ends with the provided lifecycle. tid is fixed here, and events for other
     * threads are ignored later.
     */
    public void bindToLifeCycle(final String tid, LifecycleBinder provider) {
        RxJsonStream.get().bindChannel("thread.typeAlert")
                .compose(provider.<JSONObject>bindToLifecycle())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(final JSONObject jsonObject) {
                        notifyTypeAlert(tid, jsonObject);
                    }
                });
    }

    private void notifyTypeAlert(final String tid, final JSONObject jsonObject) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                // The tid check runs inside the transaction, so events for other threads still
                // open one but write nothing.
                if (tid.equals(jsonObject.optString("tid"))) {
                    JSONObject userJsonObject = jsonObject.optJSONObject("user");
                    String uid = userJsonObject.optString("_id");
                    UserDB userDB = UserDBGetter.with()._idEqualTo(uid).get(realm);
                    User user;
                    if (userDB != null) {
                        user = new User(realm, userDB);
                    } else {
                        // An unknown sender is created from the event's user object, so the online
                        // flag and activity time can be written to it.
                        user = User.createOrUpdate(realm, userJsonObject);
                        userDB = user.db;
                    }
                    if (!user.isSelf()) {
                        userDB.setOnline(true);
                        userDB.setLastActivity(AppManager.getInstance().getServerAdjustedCurrentTime());
                        long millisNow = DateTime.now().getMillis();
                        // Locks the same object as the synchronized notifyTypeAlert(long), so
                        // these map writes and the pruning pass never interleave.
                        synchronized (TypeAlertListener.this) {
                            typingUsers.put(userDB.get_id(), millisNow);
                            userIdToNames.put(userDB.get_id(), userDB.getFirstname());
                            notifyTypeAlert(millisNow);
                        }

                        // Fires once after two seconds and prunes again, so a user who sends no
                        // further events drops out of the count.
                        Observable.timer(TWO_SECOND, TimeUnit.MILLISECONDS)
                                .subscribe(new BaseObserver<Long>() {
                                    @Override
                                    public void onNext(Long aLong) {
                                        long millis = DateTime.now().getMillis();
                                        notifyTypeAlert(millis);
                                    }
                                });
                    }
                }
            }
        });
    }

    private synchronized void notifyTypeAlert(final long millisNow) {
        Iterator<Map.Entry<String, Long>> iterator = typingUsers.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, Long> next = iterator.next();
            long lastActivityInMillis = next.getValue();
            // The comparison is strictly greater: a stamp of 1000 is kept when now is 3000 and
            // removed from 3001 on.
            if (millisNow - lastActivityInMillis > TWO_SECOND) {
                iterator.remove();
            }
        }
        int typingCount = typingUsers.size();
        if (typingCount > 0) {
            // HashMap iteration order decides which of several typing users is named.
            String uid = typingUsers.keySet().iterator().next();
            notifyTypeAlert(userIdToNames.get(uid), typingCount);
        } else {
            // Zero typing users are reported with an empty name.
            notifyTypeAlert("", typingCount);
        }
    }

    private void notifyTypeAlert(final String typingUser, final int typingCount) {
        // The listener is called only when the context is a BaseActivity; otherwise the update is
        // dropped. runOnUiThread moves the call off the transaction or timer thread.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onTyping(typingUser, typingCount);
                }
            });
        }
    }


    public interface TypingListener {
        void onTyping(String typingUser, int typingCount);
    }
}
