package com.syvavia.Sticker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syvavia.eko.R;

/**
 * Enlarged preview of the sticker picked on the keyboard, shown just above the view given to
 * setShowView. Tapping the sticker sends it; tapping beside it closes the preview.
 */
public class StickerKeyboardPreview extends PopupWindow {

    public interface OnStickerSendListener {
        void sendSticker(String id);
    }

    private final Context context;
    private final ImageView image;
    private View showView;
    private String sticker;
    private OnStickerSendListener onStickerSendListener;

    public StickerKeyboardPreview(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        FrameLayout frame = new FrameLayout(context);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        image = new ImageView(context);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStickerSendListener != null && sticker != null) {
                    onStickerSendListener.sendSticker(sticker);
                }
            }
        });
        frame.addView(image, new FrameLayout.LayoutParams(height, height, Gravity.CENTER));
        setContentView(frame);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.dark_translucent)));
    }

    /**
     * The view the preview sits on top of.
     */
    public void setShowView(View showView) {
        this.showView = showView;
    }

    public void setOnStickerSendListener(OnStickerSendListener listener) {
        this.onStickerSendListener = listener;
    }

    /**
     * Shows the sticker at "pack/file", opening the preview if it is closed.
     */
    public void setSticker(String path) {
        sticker = path;
        StickerManager.getGlideRequestBuilder(context, path).into(image);
        if (!isShowing() && showView != null) {
            int[] location = new int[2];
            showView.getLocationInWindow(location);
            showAtLocation(showView, Gravity.TOP | Gravity.START, 0, location[1] - getHeight());
        }
    }
}
