/*
 * Builds drawables colored at runtime with the network's theme and action colors, for tab icons,
 * button backgrounds, selection circles, dots and borders. Icons are recolored by copying their
 * bitmap through a ColorFilters filter. Shapes are stacked with LayerDrawable and InsetDrawable:
 * later layers draw on top, and an inset leaves the lower layer showing as a border. Selectors are
 * StateListDrawables, which use the first state set that matches, so catch-all empty sets are
 * added last. Colors are read at call time, so drawables must be rebuilt after the colors and
 * ColorFilters are reset.
 */
package com.syvavia.eko.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.eko.R;

public class CustomNetworkAssetCreator {

    /**
     * Generates a {@link Drawable} from a resource and a {@link ColorFilter}
     */
    public static Drawable TintWithColorFilter(Resources res, @DrawableRes int resId, ColorFilter colorFilter){
        // Decodes the resource and draws it onto a blank ARGB_8888 bitmap of the same size through
        // a Paint carrying the filter; with a SRC_ATOP filter every opaque pixel takes the filter
        // color and transparency is kept.
        Bitmap one = BitmapFactory.decodeResource(res, resId);
        Bitmap oneCopy = Bitmap.createBitmap(one.getWidth(), one.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c= new Canvas(oneCopy);
        Paint p=new Paint();
        p.setColorFilter(colorFilter);
        c.drawBitmap(one, 0.0F, 0.0F, p);
        return new BitmapDrawable(res, oneCopy);
    }

    public static StateListDrawable GenerateSelectedStateList(Resources resources){
        // The theme color is the top layer over a white rectangle; the whole selector is then set
        // to alpha 35 of 255, about 14 percent, giving a faint theme-color wash.
        PaintDrawable alphaPrimaryColor = new PaintDrawable(CustomNetworkValues.ThemeColor());
        alphaPrimaryColor.setShape(new RectShape());

        Drawable whiteRect = resources.getDrawable(R.drawable.bg_white_rect);

        LayerDrawable selected = new LayerDrawable(new Drawable[]{whiteRect, alphaPrimaryColor});

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Only the pressed and focused states have a drawable, so nothing is drawn in any other
        // state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, selected);

        stateListDrawable.setAlpha(35);

        return stateListDrawable;
    }

    public static StateListDrawable GenerateNavTabDrawable(Resources resources, @DrawableRes int resIdForActive, @DrawableRes int resIdForInactive){

        Drawable activeButton = TintWithColorFilter(resources, resIdForActive, ColorFilters.ThemeColor());

        Drawable inactiveButton = TintWithColorFilter(resources, resIdForInactive, ColorFilters.Gray());

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, activeButton);
        // The empty state set matches every state, so it must come after state_selected or the
        // active icon would never be chosen.
        stateListDrawable.addState(new int[]{}, inactiveButton);

        // Switching between icons cross-fades over 200 milliseconds each way.
        stateListDrawable.setExitFadeDuration(200);
        stateListDrawable.setEnterFadeDuration(200);

        return stateListDrawable;
    }

    public static StateListDrawable GenerateHomeNavTabDrawable(Resources resources, @DrawableRes int resIdForActive, @DrawableRes int resIdForInactive){
        // home tab icons are layered over a stripe drawable
        Drawable activeButton = TintWithColorFilter(resources, resIdForActive, ColorFilters.ThemeColor());

        Drawable stripe = resources.getDrawable(R.drawable.ic_nav_home_stripe);

        Drawable inactiveButton = TintWithColorFilter(resources, resIdForInactive, ColorFilters.Gray());

        // The stripe is the bottom layer in both states, so only the icon on top changes color.
        LayerDrawable activeButtonWithLine = new LayerDrawable(new Drawable[]{stripe, activeButton});
        LayerDrawable inactiveButtonWithLine = new LayerDrawable(new Drawable[]{stripe, inactiveButton});

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, activeButtonWithLine);
        stateListDrawable.addState(new int[]{}, inactiveButtonWithLine);

        stateListDrawable.setExitFadeDuration(200);
        stateListDrawable.setEnterFadeDuration(200);

        return stateListDrawable;
    }

    public static LayerDrawable GenerateSelectedCircle(Resources resources){
        Drawable check = TintWithColorFilter(resources, R.drawable.ic_gallery_check, ColorFilters.ActionColor());
        // The check is inset by Utilities.dp(1) on each edge so it sits inside the outline built
        // with width 1.
        return new LayerDrawable(new Drawable[]{GenerateAccentCircleOutline(1), new InsetDrawable(check, Utilities.dp(1, Eko.get()))});
    }

    public static LayerDrawable GenerateMinusCircle(){
        // Both sides default to Utilities.dp(28).
        return GenerateMinusCircle(Utilities.dp(28, Eko.get()), Utilities.dp(28, Eko.get()));
    }

    public static LayerDrawable GenerateMinusCircle(float width, float height){
        GradientDrawable stroke = new GradientDrawable();
        stroke.setSize((int) width, (int) height);
        // A LINE shape draws a horizontal line through the middle, forming the minus bar; the
        // Utilities.dp(7) inset keeps it clear of the circle outline.
        stroke.setShape(GradientDrawable.LINE);
        stroke.setStroke(Utilities.dp(2, Eko.get()), CustomNetworkValues.ActionColor());
        return new LayerDrawable(new Drawable[]{GenerateAccentCircleOutline(2), new InsetDrawable(stroke, Utilities.dp(7, Eko.get()))});
    }

    public static LayerDrawable GenerateAccentCircleOutline(int width){

        // A stroke-only oval in the action color sits over a transparent filled oval, giving a
        // ring with a see-through center.
        ShapeDrawable stroke = new ShapeDrawable(new OvalShape());
        stroke.getPaint().setColor(CustomNetworkValues.ActionColor());
        stroke.getPaint().setStyle(Paint.Style.STROKE);
        stroke.getPaint().setStrokeWidth(Utilities.dp(width, Eko.get()));

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Eko.get().getResources().getColor(R.color.transparent));

        return new LayerDrawable(new Drawable[]{circle, stroke});
    }

    public static Drawable GenerateOvalBGPrimaryColor(){
        // The white bottom layer shows as a Utilities.dp(3) border around the inset theme-colored
        // rounded rectangle.
        ShapeDrawable mShape = new ShapeDrawable (new RectShape());
        mShape.setColorFilter(ColorFilters.White());

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setColorFilter(ColorFilters.ThemeColor());
        paintDrawable.setCornerRadius(Eko.get().getResources().getDimensionPixelOffset(R.dimen.button_corner_rad));
        InsetDrawable insetDrawable = new InsetDrawable(paintDrawable, Utilities.dp(3, Eko.get()));
        return new LayerDrawable(new Drawable[]{mShape, insetDrawable});
    }

    public static Drawable GenerateOvalBGActionColor(int radius){
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setColorFilter(ColorFilters.ActionColor());
        paintDrawable.setCornerRadius(Utilities.dp(radius, Eko.get()));
        return new LayerDrawable(new Drawable[]{paintDrawable});
    }

    public static Drawable GenerateOval(@ColorInt int color){
        ShapeDrawable mShape = new ShapeDrawable (new OvalShape());
        // SRC_ATOP replaces the oval's fill with the given color.
        mShape.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        return mShape;
    }

    public static Drawable GenerateAccentTopBottomBorder(){
        ShapeDrawable accentBG = new ShapeDrawable(new RectShape());
        accentBG.setColorFilter(ColorFilters.ActionColor());
        ShapeDrawable mShape = new ShapeDrawable (new RectShape());
        mShape.setColorFilter(ColorFilters.Custome(R.color.item_bg));
        // Insetting only the top and bottom by Utilities.dp(2) leaves action-color bands on those
        // two edges, and the item background covers the rest.
        InsetDrawable insetDrawable = new InsetDrawable(mShape, 0, Utilities.dp(2, Eko.get()), 0, Utilities.dp(2, Eko.get()));
        return new LayerDrawable(new Drawable[]{accentBG, insetDrawable});
    }

    public static Drawable GenerateDarkerDot(Resources resources){
        Drawable drawable;

        drawable = resources.getDrawable(R.drawable.ic_dot_primary_color);

        // Recolors the dot with the theme color darkened to 75 percent brightness.
        drawable.setColorFilter(ColorFilters.PrimaryColorDarker());
        return drawable;
    }

    public static Drawable GenerateWhiteAlphaDot(Resources resources){
        Drawable drawable;

        drawable = resources.getDrawable(R.drawable.ic_dot_white);

        // An alpha of 76 out of 255 is about 30 percent opacity.
        drawable.setAlpha(76);
        return drawable;
    }

    /**
     * Generates a StateListDrawable with capable of rounded corners
     */
    public static StateListDrawable GenerateButtonSelectorWithPrimary(boolean isRounded){
        return GenerateButtonSelectorWithColor(CustomNetworkValues.ThemeColor(), isRounded);
    }

    /**
     * Generates a StateListDrawable with capable of rounded corners
     */
    public static StateListDrawable GenerateButtonSelectorWithAccent(boolean isRounded){
        return GenerateButtonSelectorWithColor(CustomNetworkValues.ActionColor(), isRounded);
    }

    public static PaintDrawable GenerateRectDrawable(@ColorInt int colorInt, @DimenRes int cornerRadiusResId){
        PaintDrawable rect = new PaintDrawable(colorInt);
        rect.setShape(new RectShape());
        // A resource id of 0 means no radius, so the corners stay square.
        if(cornerRadiusResId != 0){
            rect.setCornerRadius(Eko.get().getResources().getDimensionPixelOffset(cornerRadiusResId));
        }
        return rect;
    }

    public static StateListDrawable GenerateButtonSelectorWithColor(@ColorInt int colorInt, boolean isRounded){
        PaintDrawable inactive = GenerateRectDrawable(colorInt, isRounded ? R.dimen.button_corner_rad : 0);

        // When pressed, the button shows the same color with a ten-percent black overlay on top;
        // the rounded overlay is picked when isRounded is true.
        Drawable tenPercent = Eko.get().getResources().getDrawable(isRounded ? R.drawable.bg_button_rounded_ten_percent_black : R.drawable.bg_ten_percent_black);

        PaintDrawable bg = GenerateRectDrawable(colorInt, !isRounded ? 0 : R.dimen.button_corner_rad);

        LayerDrawable selected = new LayerDrawable(new Drawable[]{bg, tenPercent});

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        // The empty set catches every state other than pressed, so it is added after the pressed
        // entry.
        stateListDrawable.addState(new int[]{}, inactive);

        // Only an exit fade is set, so the outgoing drawable fades over 200 milliseconds while the
        // new one appears at once.
        stateListDrawable.setExitFadeDuration(200);
        return stateListDrawable;
    }
}
