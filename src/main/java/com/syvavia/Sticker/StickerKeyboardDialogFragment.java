package com.syvavia.Sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.Utils.MeasureUtil;

/**
 * Sticker keyboard in a dialog, used to pick the mood sticker. The picked path goes to the
 * delegate and the dialog closes; nothing is saved here. The keyboard width comes from the
 * argument "com.syvavia.eko.sticker_kb_width" (the screen width when absent).
 */
public class StickerKeyboardDialogFragment extends EkoDialogFragment implements StickerViewAdapter.StickerKeyboardListener {
    public static final String BUNDLE_EXTRA_WIDTH = "com.syvavia.eko.sticker_kb_width";

    private StickerSelected delegate;
    private int width;

    public interface StickerSelected {
        void changeMoodSticker(String path);
    }

    public StickerKeyboardDialogFragment() {
        // Required empty public constructor
        super();
    }

    public void setDelegate(StickerSelected delegate) {
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        width = args != null ? args.getInt(BUNDLE_EXTRA_WIDTH, 0) : 0;
        if (width <= 0) {
            width = MeasureUtil.getScreenWidth(getContext());
        }
        return new StickerKeyboardView(getContext(), width, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(width, StickerKeyboardView.measureStickerPopupHeight(getContext()));
    }

    @Override
    public void didSelectSticker(String stickerPath) {
        if (delegate != null) {
            delegate.changeMoodSticker(stickerPath);
        }
        dismiss();
    }
}
