/*
 * Builds one tutorial page from resource ids passed in its arguments: a title, a subtitle and up
 * to three stacked image layers. The text area and the middle layer are tinted with the theme
 * color, and the third layer appears only when an id for it is supplied.
 */
package com.syvavia.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;

public class TutorialFragment extends EkoFragment {

    public static final String INTENT_EXTRA_TITLE_RES_ID    = "com.syvavia.eko.title";
    public static final String INTENT_EXTRA_SUBTITLE_RES_ID = "com.syvavia.eko.subtitle";
    public static final String INTENT_EXTRA_LAYER_0_RES_ID = "com.syvavia.eko.layer0";
    public static final String INTENT_EXTRA_LAYER_1_RES_ID = "com.syvavia.eko.layer1";
    public static final String INTENT_EXTRA_LAYER_2_RES_ID = "com.syvavia.eko.layer2";

    private static final String TAG = "TUTORIAL_ACTIVITY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // The arguments are read without a null check, so the fragment must be created with them
        // set.
        Bundle args = getArguments();

        View textContainer = root.findViewById(R.id.textContainer);
        textContainer.setBackgroundColor(CustomNetworkValues.ThemeColor());

        // The title id comes from com.syvavia.R, while every other id here comes from
        // com.syvavia.eko.R.
        TextView title = (TextView) root.findViewById(com.syvavia.R.id.title);
        // A missing title or subtitle key yields 0, and getString(0) throws
        // Resources.NotFoundException, so both keys are required.
        title.setText(getString(args.getInt(INTENT_EXTRA_TITLE_RES_ID, 0)));
        TextView subtitle = (TextView) root.findViewById(R.id.subtitle);
        subtitle.setText(getString(args.getInt(INTENT_EXTRA_SUBTITLE_RES_ID, 0)));
        ImageView layer0 = (ImageView) root.findViewById(R.id.layer0);
        ImageView layer1 = (ImageView) root.findViewById(R.id.layer1);
        ImageView layer2 = (ImageView) root.findViewById(R.id.layer2);
        // A missing key for layer 0 or 1 passes 0 to setImageResource, which leaves that image
        // empty rather than failing.
        layer0.setImageResource(args.getInt(INTENT_EXTRA_LAYER_0_RES_ID, 0));
        layer1.setImageResource(args.getInt(INTENT_EXTRA_LAYER_1_RES_ID, 0));
        layer1.setColorFilter(ColorFilters.ThemeColor());
        int layer2ResId = args.getInt(INTENT_EXTRA_LAYER_2_RES_ID, 0);
        // layer2 is shown only for a nonzero id; otherwise it keeps whatever visibility the layout
        // gives it.
        if (layer2ResId != 0) {
            layer2.setVisibility(View.VISIBLE);
            layer2.setImageResource(layer2ResId);
        }

        return root;
    }
}
