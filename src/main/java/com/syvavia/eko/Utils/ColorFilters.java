/*
 * Hands out SRC_ATOP color filters that paint every drawn pixel in one color and keep its alpha,
 * caching each filter in a static field on first use. White, gray and black come from color
 * resources. The theme, darker theme and action filters come from CustomNetworkValues, so
 * resetColorFilters must be called after those colors change or the old filters keep being
 * returned.
 */
package com.syvavia.eko.Utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.eko.R;

public class ColorFilters {
    private static PorterDuffColorFilter white;
    private static PorterDuffColorFilter gray;
    private static PorterDuffColorFilter black;

    private static PorterDuffColorFilter primaryColor;
    private static PorterDuffColorFilter primaryColorDarker;
    private static PorterDuffColorFilter accentColor;

    public static ColorFilter White(){
        if(white == null){
            white = new PorterDuffColorFilter(Eko.get().getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        return white;
    }

    public static ColorFilter Gray(){
        if(gray == null){
            gray = new PorterDuffColorFilter(Eko.get().getResources().getColor(R.color.inactive_color), PorterDuff.Mode.SRC_ATOP);
        }
        return gray;
    }

    public static ColorFilter Black(){
        if(black == null){
            black = new PorterDuffColorFilter(Eko.get().getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
        return black;
    }

    public static ColorFilter ThemeColor(){
        if(primaryColor == null){
            primaryColor = new PorterDuffColorFilter(CustomNetworkValues.ThemeColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return primaryColor;
    }

    public static ColorFilter PrimaryColorDarker(){
        if(primaryColorDarker == null){
            float[] hsv = new float[3];
            Color.colorToHSV(CustomNetworkValues.ThemeColor(), hsv);
            // Scales the HSV value (brightness) by 0.75 and keeps hue and saturation, e.g. a value
            // of 0.8 becomes 0.6.
            hsv[2] *= 0.75f; // value component
            primaryColorDarker = new PorterDuffColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_ATOP);
        }
        return primaryColorDarker;
    }

    public static ColorFilter ActionColor(){
        if(accentColor == null){
            accentColor = new PorterDuffColorFilter(CustomNetworkValues.ActionColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return accentColor;
    }

    /**
     * Clears only the filters built from CustomNetworkValues; white, gray and black are resource
     * colors and stay cached.
     */
    public static void resetColorFilters(){
        accentColor =null;
        primaryColor = null;
        primaryColorDarker = null;
    }

    /**
     * Builds a new filter from a color resource id on every call, with no caching.
     */
    public static ColorFilter Custome(int rescolor){
        return new PorterDuffColorFilter(Eko.get().getResources().getColor(rescolor), PorterDuff.Mode.SRC_ATOP);
    }
}
