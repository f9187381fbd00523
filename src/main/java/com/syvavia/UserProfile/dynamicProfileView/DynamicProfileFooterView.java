package com.syvavia.UserProfile.dynamicProfileView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.eko.R;

/**
 * Show all footer view for personal information recyclerview,
 * this view have a textview and an imageview inside a view
 * we expose textview and imageview for the other class to customize
 *
 */
public class DynamicProfileFooterView {
    Context context;
    View view;
    OnFooterClickListener onFooterClickListener;

    /**
     * The view is inflated in the constructor, so getView, getTextView and getArrowImage can be
     * used right after construction. The listener fires on a click anywhere on the footer row, not
     * only on the text or the arrow.
     */
    public DynamicProfileFooterView(Context context, OnFooterClickListener onFooterClickListener) {
        this.context = context;
        this.onFooterClickListener = onFooterClickListener;
        initView();
    }

    public void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed, so the view stays unattached until the caller adds it to an adapter
        // as a footer.
        view = inflater.inflate(R.layout.personal_info_footer_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onFooterClickListener.onFooterClick();
            }
        });
    }

    public View getView() {
        return view;
    }

    public TextView getTextView(){
        return (TextView) view.findViewById(R.id.show_all_textview);
    }

    public ImageView getArrowImage(){
        return (ImageView) view.findViewById(R.id.imageView9);
    }

    /**
     * Just to notify the class which used this view that footer is clicked
     */
    public interface OnFooterClickListener{
        void onFooterClick();
    }


}
