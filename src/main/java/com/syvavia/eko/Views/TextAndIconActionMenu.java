/*
 * Menu item showing an icon and a text label. Each constructor inflates
 * view_text_and_icon_action_menu into this layout and binds both views before applying the
 * menuIcon and menuText attributes, since those are written into the bound views. The one-argument
 * constructor skips attributes. The setters later replace the text, or load the icon from a string
 * through GlideUtil.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;

import timber.log.Timber;

public class TextAndIconActionMenu extends FrameLayout {
    @Bind(R.id.action_menu_imageview)    ImageView menuImageView;
    @Bind(R.id.action_menu_textview)    TextView menuTextView;

    public TextAndIconActionMenu(Context context) {
        super(context);
        initView();
    }

    public TextAndIconActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttributes(context, attrs);
    }

    public TextAndIconActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextAndIconActionMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        initAttributes(context, attrs);
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_and_icon_action_menu, this);
        ButterKnife.bind(this);
    }

    protected void initAttributes(Context context, AttributeSet attributeSet) {
        // Any failure in reading or applying attributes is logged and swallowed, leaving the views
        // as inflated.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextAndIconActionMenu);

            Drawable drawable = typedArray.getDrawable(R.styleable.TextAndIconActionMenu_menuIcon);
            String text = typedArray.getString(R.styleable.TextAndIconActionMenu_menuText);

            // Both values are already read out, so recycling here comes before they are set on the
            // views.
            typedArray.recycle();

            // A missing attribute gives null, which clears the image or shows no text.
            menuImageView.setImageDrawable(drawable);
            menuTextView.setText(text);
        } catch (Exception ex) {
            Timber.e(ex, "");
        }
    }

    public void setMenuText(String menuText) {
        menuTextView.setText(menuText);
    }

    public void setMenuIcon(String menuIcon) {
        // Glide decodes the result as a bitmap; the override only calls super, so the bitmap is
        // set on menuImageView as BitmapImageViewTarget does by default.
        GlideUtil.load(getContext(), menuIcon).into(new BitmapImageViewTarget(menuImageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
            }
        });
    }
}
