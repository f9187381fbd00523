/*
 * Loads three typefaces from the app's assets and wraps each one in a span, caching all six
 * objects in a single shared instance created on first use. Each static accessor builds that
 * instance with whatever context it receives on the first call, then returns the same objects on
 * every later call, whatever context is passed. The inner span applies its typeface to a text
 * paint and imitates bold or italic when the surrounding text asks for a style the typeface lacks.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class Font {

    private static Font _instance;
    private Typeface fontAwesome;
    private Typeface robotoMedium;
    private Typeface robotoLight;

    private CustomTypefaceSpan robotoMediumSpan;
    private CustomTypefaceSpan robotoLightSpan;
    private CustomTypefaceSpan fontAwesomeSpan;

    public Font(Context context) {
        // All three files are read from the assets folder together, the first time any accessor
        // runs.
        this.fontAwesome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        this.robotoMedium = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        this.robotoLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        this.robotoMediumSpan = new CustomTypefaceSpan(this.robotoMedium);
        this.robotoLightSpan = new CustomTypefaceSpan(this.robotoLight);
        this.fontAwesomeSpan = new CustomTypefaceSpan(this.fontAwesome);
    }

    public static Typeface FontAwesome(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.fontAwesome;
    }

    public static Typeface RobotoMedium(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.robotoMedium;
    }

    public static Typeface RobotoLight(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.robotoLight;
    }

    public static CustomTypefaceSpan RobotoMediumSpan(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.robotoMediumSpan;
    }

    public static CustomTypefaceSpan RobotoLightSpan(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.robotoLightSpan;
    }

    public static CustomTypefaceSpan FontAwesomeSpan(Context context) {
        if (_instance == null) {
            _instance = new Font(context);
        }

        return _instance.fontAwesomeSpan;
    }

    /**
     * An inner, non-static class, so each span keeps a reference to the Font that created it.
     */
    public class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan( Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawing and measuring apply the same change, so measured widths match the drawn
            // glyphs.
            apply(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            Typeface oldTypeface = paint.getTypeface();
            int oldStyle = oldTypeface != null ? oldTypeface.getStyle() : 0;
            // Only styles the paint wants but the typeface lacks are faked. For example, a
            // BOLD_ITALIC paint (3) with a BOLD typeface (1) gives 3 & ~1 = 2, which is ITALIC, so
            // only the skew below is applied.
            int fakeStyle = oldStyle & ~typeface.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);
        }

    }
}
