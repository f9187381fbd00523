package com.syvavia.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The test host: the server stand-in on free local ports with the app pointed at it, the launcher
 * started as the phone starts it, and waiting while the socket and background work answer.
 */
public final class AppHarness {

    private static final long TIMEOUT_MS = 60000;
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> STARTED =
            new java.util.LinkedHashMap<>();
    private static final java.util.Set<Activity> STOPPED = new java.util.HashSet<>();
    private static android.app.Application providersStarted;

    private AppHarness() {
    }

    /**
     * Starts the server stand-in once for this test JVM and points every app address at it.
     */
    public static synchronized StubServer server() {
        StubServer server = StubServer.current();
        if (server == null) {
            try {
                server = StubServer.start("stubs/server/seed.json", 0, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("eko.stream.host", "localhost");
        System.setProperty("eko.stream.port", String.valueOf(server.wsPort()));
        System.setProperty("eko.stream.secure", "false");
        System.setProperty("eko.http.base", "http://localhost:" + server.httpPort());
        return server;
    }

    /**
     * Runs the main looper until the condition holds, giving the socket and background threads
     * time to answer; fails after 60 seconds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                Activity top = null;
                for (Activity a : STARTED.keySet()) top = a;
                String seen = top == null ? "" : String.valueOf(texts(top));
                throw new AssertionError("timed out waiting for " + what + "; on screen: "
                        + seen.substring(0, Math.min(seen.length(), 400)));
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the manifest's launcher activity as the phone does.
     */
    public static Activity launch() {
        server();
        startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ekocustom.pim", "com.syvavia.Home.HomeActivity2");
        return start(intent);
    }

    /**
     * Creates the manifest's content providers once per Application, as the phone does when the
     * process starts (Robolectric creates them only when first asked for).
     */
    private static void startProviders() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (app == providersStarted) {
            return;
        }
        providersStarted = app;
        try {
            for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(
                    app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).release();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity of an explicit intent, as the phone would.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // A new task replaces the app's screens: each one still open is finished and destroyed.
                for (Activity old : new java.util.ArrayList<>(STARTED.keySet())) {
                    ActivityController<? extends Activity> c = STARTED.remove(old);
                    if (old.getApplication() == RuntimeEnvironment.getApplication() && !old.isDestroyed()) {
                        old.finish();
                        (STOPPED.remove(old) ? c : c.pause().stop()).destroy();
                    }
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            STARTED.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the app to the background, as the Home key does: every started screen stops.
     */
    public static void background() {
        STARTED.entrySet().removeIf(e -> e.getKey().getApplication() != RuntimeEnvironment.getApplication());
        STARTED.forEach((activity, c) -> {
            if (STOPPED.add(activity)) {
                c.pause().stop();
            }
        });
    }

    /**
     * Brings a screen sent to the background back to the front, as the recent-apps switch does.
     */
    public static void foreground(Activity activity) {
        STOPPED.remove(activity);
        STARTED.get(activity).restart().resume();
    }

    /**
     * Closes a started screen as the Back key does: it pauses, stops and is destroyed.
     */
    public static void close(Activity activity) {
        activity.finish();
        STARTED.remove(activity).pause().stop().destroy();
        idle();
    }

    /**
     * The user is online on a server connection not open in {@code before}: the app's reconnected
     * session, which a push reaches (one sent to a connection the app is closing is lost).
     */
    public static boolean onNewConnection(server.Store store, String uid, java.util.Set<server.Session> before) {
        synchronized (store) {
            return store.live.stream().anyMatch(s -> !before.contains(s) && uid != null && uid.equals(s.userId()));
        }
    }

    /**
     * Runs the main looper's due messages.
     */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the activity to start another screen of the given class and starts it.
     */
    public static Activity follow(Activity from, Class<? extends Activity> next) {
        final Intent[] found = new Intent[1];
        await(next.getSimpleName() + " to be started", () -> {
            Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(next.getName()))) {
                intent = Shadows.shadowOf(from).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return start(found[0]);
    }

    /**
     * Types into a text field and clicks a view, as a user would.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A tap lands on the view itself, or, in a compound control, on the inner view that listens.
     */
    public static void click(Activity activity, int id) {
        tapped(activity.findViewById(id)).performClick();
        idle();
    }

    /**
     * Signs in from the launcher as a user would and returns the home screen.
     */
    public static Activity signIn(String user, String password) {
        Activity login = follow(launch(), com.syvavia.Login.LoginActivity.class);
        // A user takes a moment to type; home's first group load stays cached for a second.
        long typed = System.currentTimeMillis() + 1500;
        await("the user to type", () -> System.currentTimeMillis() > typed);
        type(login, com.syvavia.eko.R.id.login_username_edittext, user);
        type(login, com.syvavia.eko.R.id.login_password_edittext, password);
        click(login, com.syvavia.eko.R.id.login_button);
        await("authenticated", () -> com.syvavia.App.AppManager.getInstance().getAuthState()
                == com.syvavia.EventBus.AuthState.AuthStateAuthenticated);
        return follow(login, com.syvavia.Home.HomeActivity2.class);
    }

    /**
     * The texts the user sees on the activity's screen (shown views only), in layout order.
     */
    public static java.util.List<String> texts(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, java.util.List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View tapped(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View inner = tapped(group.getChildAt(i));
            if (inner.hasOnClickListeners()) {
                return inner;
            }
        }
        return view;
    }
}
