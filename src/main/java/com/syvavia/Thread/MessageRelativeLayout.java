/*
 * Paints an options icon in the bottom-right corner of a RelativeLayout and turns taps in a
 * rectangle around it into a callback. The offsets, icon and flags come from XML attributes.
 * onDraw places the icon and recomputes the hit rectangle on every draw, and onTouchEvent tests
 * touches against that rectangle. Until the first draw the rectangle is empty, so no touch matches
 * it. The rectangle's shape depends on the sticker and ack flags, and its position on the
 * bottom-stack flag.
 */
package com.syvavia.Thread;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;

public class MessageRelativeLayout extends RelativeLayout
{
    private int rightOffset;
    private int bottomOffset;
    private Drawable optionsIcon;
    private boolean isAck;
    private boolean isSticker;
    private Runnable callback;
    private boolean isBottomStack;

    /**
     * Both values are in dp and are turned into pixels by Utilities.dp when drawing.
     */
    private static final int ACK_OFFSET = 40;
    private static final int TARGET_SIZE = 52;
    /**
     * Reused on each draw instead of allocating a new rectangle.
     */
    private Rect hitTarget = new Rect();

    public MessageRelativeLayout(Context context)
    {
        super(context);
    }

    public MessageRelativeLayout (Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readStyleParameters(context, attrs);
    }

    public MessageRelativeLayout (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readStyleParameters(context, attrs);
    }

    public void setCallback (Runnable callback)
    {
        this.callback = callback;
    }

    private void readStyleParameters (Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MessageRelativeLayout, 0, 0);

        // indices: 0 rightOffset, 1 bottomOffset, 2 optionsIcon, 3 isAck, 4 isSticker
        try
        {
            rightOffset = typedArray.getDimensionPixelOffset(R.styleable.MessageRelativeLayout_rightOffset, 0);
            bottomOffset = typedArray.getDimensionPixelOffset(R.styleable.MessageRelativeLayout_bottomOffset, 0);
            // Falls back to ic_overflow_blue when the attribute is not set; the offsets fall back
            // to 0 and the flags to false.
            optionsIcon = getResources().getDrawable(typedArray.getResourceId(R.styleable.MessageRelativeLayout_optionsIcon, R.drawable.ic_overflow_blue));
            isAck = typedArray.getBoolean(R.styleable.MessageRelativeLayout_isAck, false);
            isSticker = typedArray.getBoolean(R.styleable.MessageRelativeLayout_isSticker, false);
        }
        finally
        {
            // Recycled in finally so the TypedArray is given back even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        // ViewGroups skip onDraw by default; clearing this flag lets onDraw run and paint the
        // icon.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // In the bottom stack the icon moves further from the right and bottom edges by two
        // dimension resources.
        int adjustedRightOffset = isBottomStack ? rightOffset + getContext().getResources().getDimensionPixelOffset(R.dimen.padding_one_dp) : rightOffset;
        int adjustedBottomOffset = isBottomStack ? bottomOffset + getContext().getResources().getDimensionPixelOffset(R.dimen.padding_xxsmall) : bottomOffset;
        // The icon keeps its intrinsic size, with its right and bottom edges inset by the offsets;
        // for example, width 300, icon width 24 and right offset 8 give left 268 and right 292.
        optionsIcon.setBounds(
                width - optionsIcon.getIntrinsicWidth() - adjustedRightOffset,
                height - optionsIcon.getIntrinsicHeight() - adjustedBottomOffset,
                width - adjustedRightOffset,
                height - adjustedBottomOffset);
        optionsIcon.draw(canvas);

        final int targetSize = Utilities.dp(TARGET_SIZE, getContext());

        // A sticker's target is one targetSize square around the inset icon edge: two thirds to
        // its left and one third to its right. For example, with targetSize 156 px and offset 8,
        // left = width − 112 and right = width + 44.
        if (isSticker)
        {
            hitTarget.set(
                    width - (2*targetSize/3) - adjustedRightOffset,
                    height - targetSize - adjustedBottomOffset,
                    width - adjustedRightOffset + (targetSize/3),
                    height - adjustedBottomOffset);
        }
        else
        {
            // Otherwise the target is a targetSize square in the bottom-right corner that ignores
            // the offsets; in ack mode it is widened to the left by ACK_OFFSET dp.
            hitTarget.set(
                    width - (isAck ? targetSize + Utilities.dp(ACK_OFFSET, getContext()) : targetSize),
                    height - targetSize,
                    width,
                    height);
        }
    }

    @Override
    public boolean onTouchEvent (MotionEvent e)
    {
        // A DOWN inside the target returns true to claim the gesture, and an UP inside runs the
        // callback if one is set and is consumed. Every other event, including moves and any touch
        // outside, returns false.
        if (e.getAction() != MotionEvent.ACTION_DOWN || !hitTarget.contains((int)e.getX(), (int)e.getY()))
        {
            if (e.getAction() == MotionEvent.ACTION_UP && hitTarget.contains((int)e.getX(), (int)e.getY()))
            {
                if (callback != null)
                {
                    callback.run();
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Neither setter calls invalidate, so a new value shows only on the next draw.
     */
    public void setRightOffset (int rightOffset)
    {
        this.rightOffset = rightOffset;
    }

    public void setIsBottomStack (boolean isBottomStack)
    {
        this.isBottomStack = isBottomStack;
    }
}
