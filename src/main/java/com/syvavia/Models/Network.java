/*
 * Wraps a NetworkDB row, stores network settings from JSON, and turns the stored theme and action
 * colour strings into colour ints. Each colour falls back to an app resource colour when it cannot
 * be used.
 */
package com.syvavia.Models;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;

import io.realm.Realm;

import org.json.JSONObject;

import timber.log.Timber;

public class Network {

    public NetworkDB db;

    public Network(NetworkDB networkDB) {
        this.db = networkDB;
    }

    public static Network createOrUpdate(Realm realm, JSONObject data) {
        NetworkDB networkDB = realm.createOrUpdateObjectFromJson(NetworkDB.class, data);
        updateLocalOrDefaults(networkDB, data);
        return new Network(networkDB);
    }

    /**
     * Overwrites allow_registration with false whatever the JSON held, and defaults
     * allow_password_update to false when absent. Exceptions are only logged, so createOrUpdate
     * still returns a Network.
     */
    private static void updateLocalOrDefaults(NetworkDB networkDB, JSONObject data) {
        try {
            networkDB.setAllow_registration(false);
            networkDB.setAllow_password_update(data.optBoolean("allow_password_update", false));
        } catch (Exception e) {
            Timber.e(e, "");
        }
    }

    @ColorInt
    public int themeColor() {
        // A missing row or an empty colour string gives AppPrimaryColor.
        if (this.db == null || TextUtils.isEmpty(this.db.getTheme_color())) {
            return Eko.get().getResources().getColor(R.color.AppPrimaryColor);
        } else {
            String color = this.db.getTheme_color();
            // A bare hex value such as "3F51B5" gets a leading "#", so parseColor receives
            // "#3F51B5".
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            // A string parseColor rejects leaves the try block and falls through to the default
            // colour below.
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        return Eko.get().getResources().getColor(R.color.AppPrimaryColor);
    }

    /**
     * Follows the same rules as themeColor, using the action colour and AccentColor as the
     * default.
     */
    @ColorInt
    public int actionColor() {
        if (this.db == null || TextUtils.isEmpty(this.db.getAction_color())) {
            return Eko.get().getResources().getColor(R.color.AccentColor);
        } else {
            String color = this.db.getAction_color();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        return Eko.get().getResources().getColor(R.color.AccentColor);
    }

}
