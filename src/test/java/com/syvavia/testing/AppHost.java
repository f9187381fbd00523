package com.syvavia.testing;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the server stand-in: the server starts and the app's
 * addresses point at it before Robolectric creates the Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    @BeforeClass
    public static void startServer() {
        AppHarness.server();
    }
}
