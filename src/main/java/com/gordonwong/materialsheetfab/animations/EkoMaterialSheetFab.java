package com.gordonwong.materialsheetfab.animations;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.syvavia.eko.R;
import com.gordonwong.materialsheetfab.AnimatedFab;
import com.gordonwong.materialsheetfab.MaterialSheetFab;

import io.codetail.animation.arcanimator.Side;

/**
 * Sheet FAB whose FAB appears and disappears without animating. On API 21+ the sheet takes 600 ms,
 * 450 ms to darken and 900 ms to clear; below that, 300, 225 and 600.
 */
public class EkoMaterialSheetFab<FAB extends View & AnimatedFab> extends MaterialSheetFab<FAB> {

    // The constant by which to slow or speed up the animations
    private static final int ANIMATION_SPEED = 1;
    // Whether the API level is 21+
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    // The duration of the sheet to be shown or hidden
    private static final int SHEET_ANIM_DURATION = (IS_LOLLIPOP ? 600 : 300) * ANIMATION_SPEED;
    // The duration of the sheet background color changing from transparent to dark
    private static final int SHOW_SHEET_COLOR_ANIM_DURATION
            = (int) (SHEET_ANIM_DURATION * 0.75);
    // The duration of the sheet background color changing from dark to transparent
    private static final int HIDE_SHEET_COLOR_ANIM_DURATION =
            IS_LOLLIPOP ? (int) (SHEET_ANIM_DURATION * 1.5) : SHEET_ANIM_DURATION * 2;

    public EkoMaterialSheetFab(FAB fab, View sheet, View overlay,
                               int sheetColor, int fabColor) {
        super(fab, sheet, overlay, sheetColor, fabColor);
        Interpolator interpolator = AnimationUtils.loadInterpolator(
                sheet.getContext(), R.interpolator.msf_interpolator);
        // Replaces the animations the superclass built.
        fabAnimation = new NoFabAnimation(fab, interpolator);
        overlayAnimation = new EkoOverlayAnimation(overlay, interpolator);
    }

    @Override
    protected void morphIntoSheet(AnimationListener endListener) {
        // The anchor is updated before aligning; anchorX and anchorY are read again when hiding.
        updateFabAnchor();
        sheetAnimation.alignSheetWithFab(fab);
        sheetAnimation.morphFromFab(fab, SHEET_ANIM_DURATION, SHOW_SHEET_COLOR_ANIM_DURATION,
                endListener);
    }

    @Override
    protected void morphFromSheet(final AnimationListener endListener) {
        sheetAnimation.morphIntoFab(fab, SHEET_ANIM_DURATION, HIDE_SHEET_COLOR_ANIM_DURATION, null);
        // Hide the sheet, and morph into the FAB
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sheetAnimation.setSheetVisibility(View.INVISIBLE);
                // NoFabAnimation ignores side, arc, scale and duration, and calls endListener at
                // once.
                fabAnimation.morphFromSheet(anchorX, anchorY, Side.LEFT, 0, 0,0,endListener);
            }
        }, SHEET_ANIM_DURATION);
    }
}
