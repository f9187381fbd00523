/*
 * Specializes the suspension screen for PIN-lock bans and works in milliseconds throughout. The
 * remaining time comes from the user's stored PIN-lock suspension time and the last-update
 * preference. The countdown runs directly from that millisecond value. onResume closes the screen
 * once nothing remains, and the countdown's end listener closes it when the timer reaches zero.
 */
package com.syvavia.suspension;

import cn.iwgang.countdownview.CountdownView;

import com.syvavia.App.RealmLogger;
import com.syvavia.App.SecurityActivity;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.UserDB;

import io.realm.Realm;

public class PinLockSuspendedUserActivity extends SuspendedUserActivity implements SecurityActivity {

    private final CountdownView.OnCountdownEndListener mCountdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        long remainingTime = getRemainingBanTime();
        // Unlike the parent's check against MIN_BAN_TIME_IN_SEC, any positive millisecond value
        // here keeps the screen open.
        if (remainingTime > 0) {
            updateTimer(remainingTime);
        } else {
            finish();
        }
    }

    /**
     * Returns the milliseconds left: the stored suspension time, minus MIN_BAN_TIME_IN_MILLIS,
     * minus the time since the last update. For example, a suspension of 600000 with the last
     * update 60000 ms ago gives 600000 - 180000 - 60000 = 360000.
     */
    @Override
    protected long getRemainingBanTime() {
        Realm realm = RealmLogger.getRealmInstance();
        UserDB userDB = realm.where(AccountDB.class).findFirst().getUser();
        long suspensionTimeInMillis = userDB.getPinLockSuspensionTime();
        long lastUpdateInMillis = PinLockSuspendedUser.lastUpdate().get();
        // Get the current time (milliseconds)
        long currentTimeInMillis = System.currentTimeMillis();
        // The needed values are already in locals, so the Realm can be closed before the result is
        // computed.
        RealmLogger.closeRealm(realm);
        // Milliseconds left: the suspension time minus the minimum ban time,
        // less the time elapsed since the last update
        return suspensionTimeInMillis
                - PinLockSuspendedUser.MIN_BAN_TIME_IN_MILLIS // Subtract the minimum ban time
                - (currentTimeInMillis - lastUpdateInMillis);
    }

    @Override
    protected void updateTimer(long suspensionTimeInMillis) {
        // Takes milliseconds directly, unlike the parent, which multiplies its seconds value by
        // 1000.
        mCountdownView.start(suspensionTimeInMillis);
        mCountdownView.setOnCountdownEndListener(mCountdownEndListener);
    }
}
