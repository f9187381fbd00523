/*
 * Shows a user picture cropped to fill a frame with rounded corners. The picture is loaded through
 * Glide from a URI, with a user placeholder as the fallback.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvavia.eko.Utils.DefaultPlaceholder;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommendBorderView extends RoundedImageView {
    public CommendBorderView(Context context) {
        super(context);
        init();
    }

    public CommendBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommendBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Six density-independent pixels, converted to pixels for the current screen, give the
        // corner radius.
        setCornerRadius(Utilities.dp(6, getContext()));
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setDrawBorder(boolean drawBorder) {

    }

    @Override public void setImageURI(Uri uri){
        // A null URI, or one whose string form is empty, skips loading and shows the placeholder
        // at once.
        if (uri == null || TextUtils.isEmpty(uri.toString())){
            setImageDrawable(DefaultPlaceholder.getPlaceholderUser(getResources()));
        } else {
            // The placeholder shows while the image loads and again if loading fails, so the view
            // is not left blank in either case.
            GlideUtil.load(getContext(), uri.toString())
                    .placeholder(DefaultPlaceholder.getPlaceholderUser(getResources()))
                    .error(DefaultPlaceholder.getPlaceholderUser(getResources()))
                    .into(this);
        }
    }
}
