package com.syvavia.thread_;

import java.util.Locale;

/**
 * Formats durations as minutes and seconds for the audio views, e.g. 65 seconds gives "1:05".
 */
public class DurationUtil {

    /**
     * Rounds to the nearest second, so 0.4 gives "0:00" and 1.6 gives "0:02".
     */
    public static String secondsToDuration(double seconds) {
        long total = Math.max(0, Math.round(seconds));
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /**
     * Drops the part below a second, so 1999 gives "0:01".
     */
    public static String millisecondsToDuration(long milliseconds) {
        return secondsToDuration(Math.max(0, milliseconds / 1000));
    }
}
