/*
 * Picks one accent color per team from an image Palette and saves it, keyed by team id, in its own
 * SharedPreferences file, so later screens can read it without recomputing the palette.
 * storePaletteColorForTeamId computes and writes, and getRgbForTeamId reads. getInstance creates
 * the shared instance on first use.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.ColorInt;
import android.support.v7.graphics.Palette;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;

public class PaletteCache {

    private static final String SHARED_PREF_KEY = "com.syvavia.eko.palette";
    private static PaletteCache _instance;
    private SharedPreferences sharedPreferences;
    private int defaultColor;

    public PaletteCache() {
        sharedPreferences = Eko.get().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        defaultColor = CustomNetworkValues.ThemeColor();
    }

    public static PaletteCache getInstance() {
        if (_instance == null) {
            _instance = new PaletteCache();
        }
        return _instance;
    }

    @ColorInt
    public int storePaletteColorForTeamId(String teamId, Palette palette) {
        int rgb = getPreferredVibrantColor(palette);
        sharedPreferences.edit().putInt(teamId, rgb).apply();
        return rgb;
    }

    /**
     * Prefers the vibrant swatch, then the dark vibrant one. If both are missing there is no
     * vibrant swatch, so getVibrantColor returns defaultColor, the theme color.
     */
    @ColorInt
    private int getPreferredVibrantColor(Palette palette) {
        Palette.Swatch vibrant = palette.getVibrantSwatch();
        if (vibrant == null) {
            vibrant = palette.getDarkVibrantSwatch();
        }
        return vibrant != null ? vibrant.getRgb() : palette.getVibrantColor(defaultColor);
    }

    @ColorInt
    public int getRgbForTeamId(String teamId) {
        // Returns -1 when nothing was stored for this team id.
        return sharedPreferences.getInt(teamId, -1);
    }

}
