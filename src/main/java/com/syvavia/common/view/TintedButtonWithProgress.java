/*
 * Frame layout wrapping a tinted button and a progress bar taken from its own layout. A tap on the
 * button first switches to progress mode, where the text is hidden, the button is disabled and
 * dimmed and the spinner is visible, then passes the click to the listener set from outside. Every
 * constructor runs initView, so the children are bound once construction ends.
 */
package com.syvavia.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.Views.PrimaryTintedButton;
import com.facebook.R;
import com.google.common.base.Optional;

public class TintedButtonWithProgress extends FrameLayout{
    @Bind(R.id.button)
    PrimaryTintedButton button;

    @Bind(com.syvavia.eko.R.id.progress_bar)
    ProgressBar progress;

    /**
     * Label that showProgress(false) puts back. It stays null until setText runs, so before then
     * ending progress leaves the button blank.
     */
    private CharSequence buttonText;

    /**
     * When absent, a tap only switches to progress mode.
     */
    private Optional<OnClickListener> externalOnClickListener = Optional.absent();

    /**
     * Progress is shown before the outside listener runs, so that listener sees the button already
     * disabled, and it stays so until reset.
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress(true);
            if (externalOnClickListener.isPresent()) {
                externalOnClickListener.get().onClick(v);
            }
        }
    };

    public TintedButtonWithProgress(Context context) {
        super(context);
        initView();
    }

    public TintedButtonWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TintedButtonWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TintedButtonWithProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The layout must be inflated into this frame before ButterKnife.bind, and the internal
     * listener needs the bound button, so this order is required.
     */
    protected void initView() {
        inflate(getContext(), com.syvavia.eko.R.layout.view_tinted_button_with_progress, this);

        ButterKnife.bind(this);
        setOnClickListenerInternal();
    }

    private void setOnClickListenerInternal() {
        button.setOnClickListener(onClickListener);
    }

    /**
     * Stores the listener instead of attaching it to the frame, so taps come only through the
     * inner button and its progress handling; null clears it.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        this.externalOnClickListener = Optional.fromNullable(l);
    }

    public void showProgress(boolean showProgress) {
        button.setText(showProgress ? null : buttonText);
        button.setEnabled(!showProgress);
        button.setAlpha(showProgress ? 0.8f : 1.0f);
        progress.setVisibility(showProgress ? VISIBLE : GONE);
    }

    /**
     * Reading the text back from the button stores the resolved string rather than the resource
     * id.
     */
    public void setText(@StringRes int textResId) {
        button.setText(textResId);
        buttonText = button.getText();
    }

    public void setText(String text) {
        button.setText(text);
        buttonText = button.getText();
    }

    public void reset() {
        showProgress(false);
    }

}
