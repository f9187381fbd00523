/*
 * Builds, once per instance, an immutable map of device facts: the type, brand and model, a fixed
 * version, a generated device id and a fixed app id. The HTTP interceptor sends this map both as
 * cookie entries and as headers. The other constants name language, calendar and HTTP header keys.
 */
package com.syvavia.api;

import android.content.Context;
import android.os.Build;

import com.syvavia.eko.Utils.UniqueIdGenerator;
import com.google.common.collect.ImmutableMap;

public class EkoDevice {
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String DEVICE_MODEL_KEY = "deviceModel";
    public static final String DEVICE_VERSION_KEY = "deviceVersion";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String APP_ID_KEY = "appId";
    public static final String LANGUAGE_KEY = "deviceLanguage";
    public static final String PDF_LANGUAGE_KEY = "language";
    public static final String CALENDAR_TYPE_KEY = "calendarType";
    public static final String COOKIE_HEADER_KEY = "Cookie";
    public static final String HTTP_ACCEPT_LANGUAGE_KEY = "Accept-Language";
    public static final String HTTP_CALENDAR_TYPE_KEY = "X-Eko-CalendarType";

    private final ImmutableMap<String, String> staticHeaders;

    /**
     * UniqueIdGenerator.getID runs here, so the device id is fixed for the life of this object.
     * ImmutableMap rejects null values and duplicate keys, so a null id or two equal key constants
     * make the constructor throw.
     */
    public EkoDevice(final Context context) {
        staticHeaders = ImmutableMap.<String, String>builder()
                .put(DEVICE_TYPE_KEY, "android")
                .put(DEVICE_MODEL_KEY, Build.BRAND + " " + Build.MODEL)
                .put(DEVICE_VERSION_KEY, "7.9.0")
                .put(DEVICE_ID_KEY, UniqueIdGenerator.getID(context))
                .put(APP_ID_KEY, "com.ekocustom.pim")
                .build();
    }

    public ImmutableMap<String, String> getStaticHeaders() {
        return staticHeaders;
    }
}
