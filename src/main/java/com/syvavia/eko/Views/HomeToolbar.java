/*
 * Toolbar whose logo is shown in its own inflated ImageView: each constructor inflates
 * toolbar_home into itself and binds logoImageView through ButterKnife. The setLogo overloads then
 * route drawables, resource ids and URLs to that view instead of the base toolbar logo.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;

public class HomeToolbar extends ColoredToolbar{

    @Bind(R.id.logo_imageView)  ImageView logoImageView;

    public HomeToolbar(Context context) {
        super(context);
        init();
    }

    public HomeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_home, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setLogo(Drawable logo) {
        logoImageView.setImageDrawable(logo);
    }

    public void setLogo(String logoUrl){
        // Loads the URL asynchronously through GlideUtil, showing ic_icon until the image arrives.
        GlideUtil.load(getContext(), logoUrl).placeholder(R.drawable.ic_icon).into(logoImageView);
    }

    @Override
    public void setLogo(@DrawableRes int resId){
        logoImageView.setImageResource(resId);
    }
}
