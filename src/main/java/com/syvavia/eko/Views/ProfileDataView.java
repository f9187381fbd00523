/*
 * Fills one labelled profile field in two steps: setData stores the values, and draw applies them
 * to the children taken by position in onFinishInflate. draw sets the key and value text and shows
 * the action icon and its word only for editable fields. For selectable, non-empty phone or email
 * fields it also makes the whole view open the dialer or a mail chooser. Calling draw before
 * setData does nothing.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;

/**
 * Shows one labelled profile field. The inflated children must be, in order: key TextView, value
 * TextView, TintedProgressBar, ImageView, and the ImageView's word (a TextView).
 */
public class ProfileDataView extends RelativeLayout{

    /**
     * Type names compared in draw; phone is matched as a substring of the type, while email and
     * text must match exactly.
     */
    private static final String EMAIL = "email";
    private static final String TEXT = "text";
    private static final String MULTI_LINE_TEXT = "textmulti";
    private static final String PHONE = "phone";

    private TextView key;
    private TextView value;
    private TintedProgressBar progressBar;
    private ImageView actionIcon;
    private DisplayData displayData;

    public ProfileDataView(Context context) {
        super(context);
    }

    public ProfileDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are taken by index, so reordering the layout breaks these casts.
        key = (TextView) getChildAt(0);
        value = (TextView) getChildAt(1);
        progressBar = (TintedProgressBar) getChildAt(2);
        actionIcon = (ImageView) getChildAt(3);
    }

    public void setData(String key, String value, String type, boolean isEditable, boolean isSelectable){
        // Only stores the values; nothing on screen changes until draw runs.
        displayData = new DisplayData(key, value, type, isEditable, isSelectable);
    }

    public void draw(){
        if(displayData == null){
            return;
        }

        if(displayData.type.equals(TEXT)) {

        }

        // contains means a type such as 'workphone' also counts as phone, while email below must
        // equal 'email' exactly.
        if(displayData.type.contains(PHONE) && displayData.selectable && !TextUtils.isEmpty(displayData.value)){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the displayData field when it fires, so a later setData
                    // changes the number dialled; trim drops surrounding spaces, e.g. ' 555 1234 '
                    // becomes 'tel:555 1234'. ACTION_DIAL only fills in the dialer.
                    String telUri = "tel:" + displayData.value.trim();
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse(telUri));
                    getContext().startActivity(i);
                }
            });
        }

        if(displayData.type.equals(EMAIL) && displayData.selectable && !TextUtils.isEmpty(displayData.value)){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fromParts builds a mailto URI with the address encoded, and the chooser lets
                    // the user pick a mail app.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", displayData.value, null));
                    getContext().startActivity(Intent.createChooser(emailIntent, ""));
                }
            });
        }

        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(actionIcon);
        actionIcon.setVisibility(displayData.editable?VISIBLE:GONE);
        // The word beside the action icon shows with it.
        getChildAt(4).setVisibility(actionIcon.getVisibility());

        key.setText(displayData.key);
        value.setText(displayData.value);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it straight to the
     * progress bar.
     */
    public void setProgressBarVisibility(int progressBarVisibility) {
        progressBar.setVisibility(progressBarVisibility);
    }

    private class DisplayData{
        private String key ;
        private String value ;

        private String type;
        private boolean editable;
        private boolean selectable;

        public DisplayData(String key, String value, String type, boolean editable, boolean selectable) {
            this.key = key;
            this.value = value;
            this.type = type;
            this.editable = editable;
            this.selectable = selectable;
        }
    }
}
