/*
 * Helpers for the user's notification settings: checking whether the system lets this app post
 * notifications, sending a snooze setting to the server through AccountManager, and working out
 * how much snooze time is left. getSnoozeObj builds the JSON that updateTimeSnooze sends.
 * getRemainingTimeSnooze measures the snooze from the last-update time kept in the preference
 * returned by lastUpdate. Server calls report back asynchronously through CallbackWithError.
 */
package com.syvavia.eko.Utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.FragmentActivity;

import com.syvavia.App.AccountManager;
import com.syvavia.App.Eko;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NotificationsUtils {
    public static final String NOTIFICATIONSETTINGS = "notificationSettings";
    public static final String TYPE = "all";

    private static final String PREFERENCE_KEY = "com.ekocustom.pim.notification.time.last.update";

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Reads the hidden OP_POST_NOTIFICATION constant and the checkOpNoThrow method of
     * AppOpsManager by reflection. It returns true only when the check gives 0, which is
     * AppOpsManager.MODE_ALLOWED. A reflection failure returns false, except NoClassDefFoundError,
     * which returns true.
     */
    public static boolean isNotificationEnabled(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (int)opPostNotificationValue.get(Integer.class);
            return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg)==0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Sends the given settings to the server. The callback hops to the UI thread and, on failure,
     * shows an error dialog only if the activity is a NotificationActivity whose isStopped is
     * false. Committing a fragment transaction after the activity's state is saved throws
     * IllegalStateException.
     */
    public static void updateTimeSnooze(final FragmentActivity activity, JSONObject options) {
        AccountManager.getInstance().updateUserWithJSON(options, new CallbackWithError() {
            @Override
            public void run(final boolean success, final String error) {
                Utilities.runOnUIThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof NotificationActivity) {
                            if (!((NotificationActivity) activity).isStopped()) {
                                Timber.d("updateUserDB %s", success);
                                if (!success)
                                    activity.getSupportFragmentManager().beginTransaction().
                                            add(ErrorDialogFragment.newInstance(error), "com.syvavia.eko.ERROR_DIALOG").commit();
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Builds the nested settings object: sec 3600 gives {"notificationSettings":{"all":3600}}. A
     * JSONException is only printed, so the returned object may be incomplete.
     */
    public static JSONObject getSnoozeObj(int sec) {
        JSONObject options = new JSONObject();
        JSONObject s = new JSONObject();
        try {
            s.put(TYPE, sec);
            options.put(NOTIFICATIONSETTINGS, s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Pushes an empty update to the server and only logs whether it succeeded.
     */
    public static void updateUserDB() {
        AccountManager.getInstance().updateUserWithJSON(new HashMap<String, String>(), new CallbackWithError() {
            @Override
            public void run(boolean success, String error) {
                Timber.d("updateUserDB %s", success);
            }
        });
    }

    /**
     * Makes a new RxSharedPreferences wrapper on each call over the app-wide preference file.
     * Until the key is written, reading it yields the current time.
     */
    public static Preference<Long> lastUpdate() {
        SharedPreferences pref = Eko.get().getSharedPreferences("Eko.sharedPreferences", Context.MODE_PRIVATE);
        RxSharedPreferences rxPref = RxSharedPreferences.create(pref);
        return rxPref.getLong(PREFERENCE_KEY, System.currentTimeMillis());
    }

    /**
     * Returns the seconds left of a snooze counted from the stored last update, never below 0; a
     * negative snoozeInSec also gives 0. Example: last update at 1000 s, snooze 600 s and now 1300
     * s give 300; at now 1700 s the difference is negative, so 0 is returned.
     */
    public static int getRemainingTimeSnooze(int snoozeInSec) {
        int i = 0;
        if (snoozeInSec >= 0) {
            long lastUpdateFromServer = lastUpdate().get() / 1000;
            long remainingTime = lastUpdateFromServer + snoozeInSec - System.currentTimeMillis() / 1000;
            if (remainingTime > 0) {
                i = (int) remainingTime;
            }
        }
        return i;
    }
}
