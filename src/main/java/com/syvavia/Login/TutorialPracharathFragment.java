/*
 * Shows one full tutorial image whose drawable id is taken from the fragment arguments under a key
 * whose string equals TutorialFragment's layer 0 key.
 */
package com.syvavia.Login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvavia.eko.R;

public class TutorialPracharathFragment extends Fragment {

    public static final String INTENT_EXTRA_LAYER_0_RES_ID = "com.syvavia.eko.layer0";

    private static final String TAG = "TUTORIAL_ACTIVITY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tutorial_pracharath, container, false);
        // The arguments must be set, since they are read without a null check; a missing key gives
        // 0, which leaves the image empty.
        Bundle args = getArguments();

        ImageView layer0 = (ImageView) root.findViewById(R.id.layer0);
        layer0.setImageResource(args.getInt(INTENT_EXTRA_LAYER_0_RES_ID, 0));

        return root;
    }
}
