/*
 * Makes a text view run a blink animation when its layout attributes ask for one. The constructors
 * that receive attributes read the isBlink flag and, when it is true, attach the blink animation.
 * setBlink can also be called directly at runtime to attach the same animation.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;

public class TextViewBlink extends TextView {

    public TextViewBlink(Context context) {
        super(context);
    }

    public TextViewBlink(Context context, AttributeSet attrs ) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public TextViewBlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewBlink(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Values from the layout win over the default style attribute, which in turn wins over the
        // default style resource, following the usual order of obtainStyledAttributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewBlink, defStyleAttr, defStyleRes);
        try {
            // When it is absent, the view does not blink.
            boolean isBlink = a.getBoolean(R.styleable.TextViewBlink_isBlink, false);
            if(isBlink) setBlink();
        }
        finally {
            // The typed array goes back to the shared pool even if reading the flag throws.
            a.recycle();
        }
    }

    public void setBlink() {
        // The animation resource is loaded through the application context. Attaching it replaces
        // any animation set on this view before.
        Animation animation = AnimationUtils.loadAnimation(Eko.get().getApplicationContext(), R.anim.blink);
        setAnimation(animation);

    }
}
