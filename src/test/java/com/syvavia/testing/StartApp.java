/*
 * Runs the app once and reports what it shows, rather than asserting anything. AppHarness launches
 * it, and when a user is given it follows the launcher to the login screen and on to home. It then
 * lets the main looper run for three seconds. Finally it draws the window's decor view into a
 * bitmap saved as PNG and walks the view tree to print the visible texts.
 */
package com.syvavia.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.Home.HomeActivity2;
import com.syvavia.Login.LoginActivity;
import com.syvavia.eko.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the app as the phone would (the Application from
 * the manifest, then the launcher) against the server stand-in, signs in when start.user and
 * start.password are given, then writes a screenshot to target/start-screen.png and prints the
 * texts on the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        Activity screen = AppHarness.launch();
        String user = System.getProperty("start.user");
        // Without start.user the launcher's own screen is the one captured.
        if (user != null) {
            Activity login = AppHarness.follow(screen, LoginActivity.class);
            AppHarness.type(login, R.id.login_username_edittext, user);
            AppHarness.type(login, R.id.login_password_edittext, System.getProperty("start.password", ""));
            AppHarness.click(login, R.id.login_button);
            screen = AppHarness.follow(login, HomeActivity2.class);
        }
        // await idles the main looper every 20 ms, so posted work and socket replies land during
        // these three seconds.
        long settle = System.currentTimeMillis() + 3000;
        AppHarness.await("the screen to settle", () -> System.currentTimeMillis() > settle);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + ", screenshot " + file.getAbsolutePath());
        printTexts(root);
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Non-empty texts print depth-first in
     * child order, indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
