package com.syvavia.App;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.syvavia.AppContext;
import com.syvavia.EventBus.AuthState;
import com.syvavia.Models.ModelReceiveQueue;
import com.syvavia.Models.ModelSendQueue;
import com.syvavia.Receivers.ConnectionChangedReceiver;
import com.syvavia.analytics.DebugLogTree;
import com.syvavia.api.EkoDevice;
import com.syvavia.common.service.RpcService;
import com.syvavia.common.view.BaseActivityLifecycleCallback;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.PinLockVerifyActivity;
import com.syvavia.eko.Activities.RoboSpiceActivityLifecycleCallback;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.intent.OpenIncomingCallIntent;
import com.syvavia.eko.intent.OpenForceUpgradeActivityIntent;
import com.syvavia.eko.intent.OpenRootedDeviceIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.Models.AccountDB;
import com.syvavia.suspension.SuspendedUser;
import com.syvavia.suspension.SuspendedUserActivity;
import com.syvavia.voip_.activities.CallingBaseActivity;
import com.syvavia.voip_.activities.IncomingCallActivity;
import com.syvavia.voip_.manager.VoipManager;

import java.io.File;

import timber.log.Timber;

/**
 * The application: runs the start sequence and holds the app-wide state (spice manager, device,
 * PIN and realm key, whether the app is in the background).
 */
public class Eko extends Application {

    private static final String EKO_SHARED_PREFERENCES = "Eko.sharedPreferences";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private static Eko instance;

    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);
    private EkoDevice ekoDevice;
    private int startedActivities;
    private Activity resumedActivity;
    private char[] pin;
    private byte[] realmKey;

    /**
     * The application; set first thing on create, so static initialisers may use it.
     */
    public static Eko get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        Timber.plant(new DebugLogTree());
        ekoDevice = new EkoDevice(this);
        spiceManager.start(this);
        registerActivityLifecycleCallbacks(new RoboSpiceActivityLifecycleCallback());
        registerActivityLifecycleCallbacks(CurrentResumedThread.getInstance());
        registerActivityLifecycleCallbacks(new ForegroundTracker());

        AppManager.initialize(this);
        ModelReceiveQueue.setupStreamHandler();
        ModelSendQueue.getInstance().setupQueue();
        if (AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated) {
            ConnectionChangedReceiver.register(this);
        }
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public EkoDevice getEkoDevice() {
        return ekoDevice;
    }

    public boolean isAppInBackground() {
        return startedActivities == 0;
    }

    /**
     * Opens the gate screens that apply: rooted device, forced upgrade, suspended account, PIN
     * lock. Each gate screen closes itself once its condition is gone.
     */
    public void checkSecurity() {
        if (isRooted()) {
            startGate(new OpenRootedDeviceIntent(this));
            return;
        }
        if (getSharedPreferences(EKO_SHARED_PREFERENCES, MODE_PRIVATE).getBoolean("upgrade_required", false)) {
            startGate(new OpenForceUpgradeActivityIntent(this)
                    .setMessage(getSharedPreferences(EKO_SHARED_PREFERENCES, MODE_PRIVATE).getString("upgrade_message", null))
                    .setLink(getSharedPreferences(EKO_SHARED_PREFERENCES, MODE_PRIVATE).getString("upgrade_link", null)));
            return;
        }
        if (remainingSuspensionInSec() > SuspendedUser.MIN_BAN_TIME_IN_SEC) {
            startGate(new Intent(this, SuspendedUserActivity.class));
            return;
        }
        if (PinLock.keyStore(this).isSet()) {
            startGate(new Intent(this, PinLockVerifyActivity.class));
        }
    }

    private void startGate(Intent intent) {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private long remainingSuspensionInSec() {
        AccountDB account = AccountDBGetter.with().first().get();
        if (account == null || account.getUser() == null) {
            return 0;
        }
        long lastUpdateInSec = SuspendedUser.lastUpdate().get() / 1000;
        return lastUpdateInSec + account.getUser().getSuspensionTime() - System.currentTimeMillis() / 1000;
    }

    public char[] getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin == null ? null : pin.toCharArray();
    }

    public boolean hasRealmKey() {
        return realmKey != null;
    }

    public byte[] getRealmKey() {
        return realmKey;
    }

    public void setRealmKey(byte[] realmKey) {
        this.realmKey = realmKey;
    }

    /**
     * Opens the incoming-call screen of the call. Single-top: where a pushed ring's screen is
     * already on top (it puts the state into incoming from its onCreate), no second one is created.
     */
    public void showIncomingCallActivity(String cid) {
        startActivity(new OpenIncomingCallIntent(this).setCallId(cid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Closes the incoming-call screen, if it is showing, and opens the call screen of the mode.
     */
    public void showCallingActivity(String cid, String mode) {
        closeIncomingCallActivity();
        startActivity(VoipManager.getIntentFromMode(cid, mode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void closeIncomingCallActivity() {
        if (isIncomingCallScreen()) {
            resumedActivity.finish();
        }
    }

    /**
     * The call was picked up on another device: the incoming-call screen here closes.
     */
    public void otherPickupEvent() {
        closeIncomingCallActivity();
    }

    public void showDialogErrorFromVoiP(String message) {
        if (resumedActivity instanceof FragmentActivity) {
            ErrorDialogFragment.newInstance(message)
                    .show(((FragmentActivity) resumedActivity).getSupportFragmentManager(), "com.syvavia.eko.ErrorDialog");
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public boolean isIncomingCallScreen() {
        return resumedActivity instanceof IncomingCallActivity;
    }

    public boolean isCallingScreen() {
        return resumedActivity instanceof CallingBaseActivity;
    }

    /**
     * Counts started activities: the first start brings the app to the foreground (the stream
     * connects, the gates are checked unless a gate is what returns), the last stop sends it to the background (the stream disconnects). Also keeps
     * the resumed activity for the call-screen helpers.
     */
    private class ForegroundTracker extends BaseActivityLifecycleCallback {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                AppManager.getInstance().onAppEnterForeground();
                if (!(activity instanceof SecurityActivity)) {
                    checkSecurity();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                AppManager.getInstance().onAppEnterBackground();
            }
        }
    }
}
