/*
 * Draws one of five small icons picked by an int state. At construction the iconState attribute
 * string is mapped to a state constant and its drawable, falling back to the minus icon, and a 2dp
 * line in the action colour is prepared. onSizeChanged fits both drawables inside the padding.
 * onDraw paints the drawable and, only in PLUS_ICON state, the line rotated to vertical on top. In
 * the layout editor nothing is built and nothing is drawn.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Utilities;

public class IconImageView extends View {

    /**
     * State values kept in state; onDraw only checks for PLUS_ICON, and the others matter through
     * the drawable chosen in setStateAndDrawable.
     */
    public final static int PLUS_ICON = 0;
    public final static int MINUS_ICON = 1;
    public final static int SELECTED_ICON = 2;
    public final static int UNSELECTED_ICON = 3;
    public final static int TOP_BOTTOM_BORDER = 4;

    /**
     * Strings accepted in the iconState attribute, each mapped in init to the state constant of
     * the same meaning.
     */
    private static final String PLUS = "plus";
    private static final String MINUS = "minus";
    private static final String SELECTED = "selected";
    private static final String UNSELECTED = "unselected";
    private static final String BORDER = "border";

    private Drawable drawable;
    private InsetDrawable plusStroke;
    private int state;

    public IconImageView(Context context) {
        super(context);
        init(null);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (!isInEditMode()) {
            if(attrs != null){
                TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.IconImageView);
                // An absent value defaults to minus. An unrecognized string also falls back to
                // minus below.
                String value = a.getString(R.styleable.IconImageView_iconState);
                if(value == null) {
                    value = MINUS;
                }
                switch (value) {
                    case PLUS:
                        setStateAndDrawable(PLUS_ICON);
                        break;
                    case MINUS:
                        setStateAndDrawable(MINUS_ICON);
                        break;
                    case SELECTED:
                        setStateAndDrawable(SELECTED_ICON);
                        break;
                    case UNSELECTED:
                        setStateAndDrawable(UNSELECTED_ICON);
                        break;
                    case BORDER:
                        setStateAndDrawable(TOP_BOTTOM_BORDER);
                        break;
                    default:
                        break;
                }

                a.recycle();
            }

            // Covers construction without attributes and an unrecognised iconState, where the
            // switch above chose nothing.
            if (drawable == null) {
                setStateAndDrawable(MINUS_ICON);
            }

            //generate the plus stroke; this will be action color
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.LINE);
            gradientDrawable.setStroke(Utilities.dp(2, getContext()), CustomNetworkValues.ActionColor());

            // Insets the line by 7dp on every side, so it stops short of the icon's edges.
            plusStroke = new InsetDrawable(gradientDrawable, Utilities.dp(7, getContext()));
        }
    }

    /**
     * Changes only the state and redraws; the drawable stays as it was, so setState(PLUS_ICON) on
     * a minus icon adds the line, while setState(SELECTED_ICON) still paints the old drawable.
     */
    public void setState(int state){
        this.state = state;
        invalidate();
    }

    private void setStateAndDrawable(int state){
        this.state = state;
        // PLUS_ICON uses the same drawable as MINUS_ICON; the extra line in onDraw is what sets it
        // apart. A value outside 0-4 leaves the drawable unchanged.
        switch (state) {
            case PLUS_ICON:
                drawable = CustomNetworkAssetCreator.GenerateMinusCircle();
                break;
            case MINUS_ICON:
                drawable = CustomNetworkAssetCreator.GenerateMinusCircle();
                break;
            case SELECTED_ICON:
                drawable = CustomNetworkAssetCreator.GenerateSelectedCircle(getContext().getResources());
                break;
            case UNSELECTED_ICON:
                drawable = CustomNetworkAssetCreator.GenerateAccentCircleOutline(2);
                break;
            case TOP_BOTTOM_BORDER:
                drawable = CustomNetworkAssetCreator.GenerateAccentTopBottomBorder();
                break;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);

        // Rect takes left, top, right, bottom. For example, w=100 with left and right padding 10
        // gives Rect(10, top, 90, bottom).
        Rect boundsRect = new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // In edit mode init built neither drawable, so bounds are skipped to avoid touching null
        // fields.
        if (!isInEditMode()) {
            drawable.setBounds(boundsRect);
            plusStroke.setBounds(boundsRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            drawable.draw(canvas);

            if (state == PLUS_ICON) {
                // save and restore keep the rotation from affecting later drawing on this canvas.
                canvas.save();
                // The line shape runs horizontally through its bounds, so turning it 90 degrees
                // about the icon's centre makes it vertical.
                canvas.rotate(90.0f, drawable.getBounds().centerX(), drawable.getBounds().centerY());

                plusStroke.draw(canvas);
                canvas.restore();
            }
        }
    }
}
