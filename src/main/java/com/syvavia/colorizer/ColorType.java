package com.syvavia.colorizer;

/**
 * The network colours a view can take: CustomNetworkValues.ThemeColor() and ActionColor().
 */
public enum ColorType {
    THEME_COLOR,
    ACTION_COLOR
}
