/*
 * Shows a countdown for a suspended user and closes itself once the suspension has run out. The
 * remaining time comes from getRemainingBanTime, which subclasses override, and it is checked both
 * on create and on every resume. At or below MIN_BAN_TIME_IN_SEC the activity finishes; otherwise
 * updateTimer restarts the countdown from that value. The countdown is stopped in onPause and its
 * end listener finishes the activity. Back launches GoHomeIntent instead of returning to earlier
 * screens.
 */
package com.syvavia.suspension;

import android.graphics.Paint;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.App.SecurityActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Reflection;
import com.syvavia.eko.intent.GoHomeIntent;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import timber.log.Timber;

public class SuspendedUserActivity extends BaseActivity implements SecurityActivity {

    private static final String TAG = SuspendedUserActivity.class.getSimpleName();

    @Bind(R.id.suspension_countdown_view)
    CountdownView mCountdownView;

    private final CountdownView.OnCountdownEndListener mCountdownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the code below still runs and mCountdownView is
        // bound before onPause uses it.
        if (getRemainingBanTime() <= SuspendedUser.MIN_BAN_TIME_IN_SEC) {
            finish();
        }
        setContentView(R.layout.activity_suspended_user);
        ButterKnife.bind(this);
        hackCountdownView();
    }

    // Recolors the countdown text through reflection, since CountdownView exposes no setter for its paints
    private void hackCountdownView() {
        try {
            // If either private paint field can't be read, the exception is only logged and any
            // paint not yet recolored keeps its default color.
            Paint paint = (Paint) Reflection.getField("mTimeTextPaint", mCountdownView, CountdownView.class);
            paint.setColor(CustomNetworkValues.ThemeColor());

            paint = (Paint) Reflection.getField("mSuffixTextPaint", mCountdownView, CountdownView.class);
            paint.setColor(CustomNetworkValues.ThemeColor());
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long remainingTime = getRemainingBanTime();
        if (remainingTime <= SuspendedUser.MIN_BAN_TIME_IN_SEC) {
            finish();
        } else {
            updateTimer(remainingTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCountdownView.stop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new GoHomeIntent());
    }

    /**
     * Returns the seconds left: last update plus suspension length minus now, all in whole
     * seconds. For example, a last update at 1000 s, a suspension of 300 s and now at 1100 s give
     * 200. Any exception is logged and gives 0, which makes both callers finish the activity.
     */
    protected long getRemainingBanTime() {
        try {
            Realm realm = RealmLogger.getRealmInstance();
            long suspensionTimeInSec = AccountDBGetter.with()
                    .first().get()
                    .getUser().getSuspensionTime();
            RealmLogger.closeRealm(realm);
            long lastUpdateInSec = SuspendedUser.lastUpdate().get() / 1000;
            long currentTimeInSec = System.currentTimeMillis() / 1000;
            return (lastUpdateInSec + suspensionTimeInSec) - currentTimeInSec;
        } catch (Exception e) {
            Timber.e(e, TAG);
        }
        return 0;
    }

    protected void updateTimer(long suspensionTimeInSec) {
        // The countdown takes milliseconds, so the seconds value is scaled by 1000.
        mCountdownView.start(suspensionTimeInSec * 1000);
        mCountdownView.setOnCountdownEndListener(mCountdownEndListener);
    }

}
