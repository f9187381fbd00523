package com.syvavia.eko.Utils;

import java.util.Date;
import java.util.Locale;

/**
 * Thread-safe date formatter for DateFormatter, backed by the commons-lang3 FastDateFormat, which
 * caches one instance per pattern and locale.
 */
public class FastDateFormat {
    private final org.apache.commons.lang3.time.FastDateFormat format;

    private FastDateFormat(org.apache.commons.lang3.time.FastDateFormat format) {
        this.format = format;
    }

    public static FastDateFormat getInstance(String pattern, Locale locale) {
        return new FastDateFormat(org.apache.commons.lang3.time.FastDateFormat.getInstance(pattern, locale));
    }

    public String format(Date date) {
        return format.format(date);
    }

    /**
     * Formats milliseconds since the epoch, in the default time zone.
     */
    public String format(long millis) {
        return format.format(millis);
    }
}
