/*
 * Shows text followed by an invisible copy of a hint, so that a separate hint view placed over the
 * end of the text has room and does not cover the last words. The hint gets the hint view's text
 * size and a transparent colour, and it is appended before the text is set. After every layout, a
 * posted task tells the listener whether the text reached ten lines.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.common.base.MoreObjects;

public class TextViewWithInlineTailHint extends android.widget.TextView {
    public interface onTextLineCountListener {
        void onTextLineCount(boolean shouldShowArrowIndicator);
    }

    private static final String REPLACEMENT = "r";
    private static final String REGEX_SPACE = "\\s";
    onTextLineCountListener onTextMeasureListener;

    public TextViewWithInlineTailHint(Context context) {
        super(context);
    }

    public TextViewWithInlineTailHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithInlineTailHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewWithInlineTailHint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnTextMeasureListener(onTextLineCountListener onTextMeasureListener) {
        this.onTextMeasureListener = onTextMeasureListener;
    }

    public final void setText(CharSequence text, @NonNull TextView tailHintTv) {
        setText(text, tailHintTv.getText(), tailHintTv.getTextSize());
    }

    public final void setText(CharSequence text, @Nullable CharSequence tailHint, final float tailHintTextSize){
        // Whitespace in the hint becomes the letter r, so the line breaker sees the hidden hint as
        // one word and cannot wrap inside it. For example, "2 min" becomes "2rmin". A null hint
        // gives an empty string.
        String tailStr = MoreObjects.firstNonNull(tailHint, "").toString().replaceAll(REGEX_SPACE, REPLACEMENT);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Invisible tail reserves room for the hint shown over the last line
        int spanStart = ssb.length();
        // The leading space keeps the placeholder apart from the text, and the extra " over" word
        // adds more reserved width after the hint.
        ssb.append(" "+ tailStr);
        ssb.append(" over");
        int spanEnd = ssb.length();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(android.R.color.transparent));
        // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so the reserved width
        // follows the hint view's size. The cast truncates, so 14.7 becomes 14.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) tailHintTextSize);
        for(Object span : new Object[]{foregroundColorSpan, absoluteSizeSpan}) {
            // Exclusive flags stop both spans from growing over text inserted at either edge.
            ssb.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(ssb);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported if the view was detached between posting and running.
            if (ViewCompat.isAttachedToWindow(TextViewWithInlineTailHint.this)) {
                if(onTextMeasureListener != null) {
                    // The count includes lines taken by the invisible tail. Ten or more lines
                    // reports true, and nine lines reports false.
                    onTextMeasureListener.onTextLineCount(TextViewWithInlineTailHint.this.getLineCount() >= 10);
                }
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posting moves the listener call out of the layout pass. Each layout posts again, so the
        // listener can receive the same value many times.
        post(runnable);
    }
}
