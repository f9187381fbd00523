/*
 * Runs a four-page image tutorial, finding its views by id after setting the layout itself. Each
 * page is a TutorialPracharathFragment showing one drawable, built by the inner adapter with that
 * drawable's id in its arguments. The activity compares the pager position with the adapter count,
 * both to switch the button label and to decide between stepping forward and finishing. Finishing
 * stores true under a key whose string equals TutorialActivity's constant, so both screens set the
 * same flag.
 */
package com.syvavia.Login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.GroupCollection;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DotProgressStrip;

public class TutorialPracharathActivity extends BaseActivity {

    private static final String TAG = "TUTORIAL_ACTIVITY";

    public static final String SHARED_PREF_ALREADY_SHOWED_TUTORIAL = "com.syvavia.eko.show_tutorial";

    private TutorialPageAdapter pageAdapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GroupCollection.getAllHomeGroups();
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_tutorial);

        pageAdapter = new TutorialPageAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pageAdapter);

        // Declared final so the page listener and the button setup can use the same instances.
        final DotProgressStrip dotProgressStrip = (DotProgressStrip) findViewById(R.id.dotProgressStrip);
        dotProgressStrip.setViewPager(pager);
        dotProgressStrip.setBackgroundColor(CustomNetworkValues.ThemeColor());

        pager.setCurrentItem(0);

        final TextView nextButton  = (TextView) findViewById(R.id.nextButton);
        nextButton.setTextColor(CustomNetworkValues.ThemeColor());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancePager();
            }
        });

        // Page changes arrive through the strip. With COUNT 4, index 3 labels the button as get
        // started and indices 0 to 2 label it next.
        dotProgressStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == pageAdapter.getCount() - 1) {
                    nextButton.setText(R.string.onboarding_get_started);
                } else {
                    nextButton.setText(R.string.onboarding_next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * From positions 0, 1 and 2 a tap moves to 1, 2 and 3. At 3, which is COUNT - 1, the screen
     * finishes and the flag is written; apply still runs after finish and saves asynchronously.
     */
    private void advancePager() {
        if (pager.getCurrentItem() == pageAdapter.getCount() - 1) {
            finish();
            this.getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE).edit()
                    .putBoolean(SHARED_PREF_ALREADY_SHOWED_TUTORIAL, true).apply();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * FragmentStatePagerAdapter drops off-screen page fragments and asks getItem again when one
     * returns, so every position must be buildable at any time.
     */
    private class TutorialPageAdapter extends FragmentStatePagerAdapter {

        /*---------- Constants ----------*/
        private static final int COUNT = 4;
        /**
         * Positions 0 to 3 map to drawables tutorial1 to tutorial4; COUNT must equal the number of
         * these cases, because getCount bounds the pager.
         */
        private static final int PAGE_1 = 0;
        private static final int PAGE_2 = 1;
        private static final int PAGE_3 = 2;
        private static final int PAGE_4 = 3;
        /*---------- End Constants ----------*/

        /*---------- Member Variables ----------*/
        FragmentManager fragmentManager;
        /*---------- End Member Variables ----------*/

        /*---------- Public Methods ----------*/
        public TutorialPageAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Delegates to createFragment, which builds a new fragment on every call.
            return this.createFragment(position);
        }

        public Fragment createFragment(int position) {

            // A fresh Bundle on each call gives every fragment its own arguments.
            Bundle args = new Bundle();
            TutorialPracharathFragment fragment;

            switch (position) {
                case PAGE_1:
                    fragment = new TutorialPracharathFragment();
                    args.putInt(TutorialPracharathFragment.INTENT_EXTRA_LAYER_0_RES_ID, R.drawable.tutorial1);
                    fragment.setArguments(args);
                    break;

                case PAGE_2:
                    fragment = new TutorialPracharathFragment();
                    args.putInt(TutorialPracharathFragment.INTENT_EXTRA_LAYER_0_RES_ID, R.drawable.tutorial2);
                    fragment.setArguments(args);
                    break;

                case PAGE_3:
                    fragment = new TutorialPracharathFragment();
                    args.putInt(TutorialPracharathFragment.INTENT_EXTRA_LAYER_0_RES_ID, R.drawable.tutorial3);
                    fragment.setArguments(args);
                    break;

                case PAGE_4:
                    fragment = new TutorialPracharathFragment();
                    args.putInt(TutorialPracharathFragment.INTENT_EXTRA_LAYER_0_RES_ID, R.drawable.tutorial4);
                    fragment.setArguments(args);
                    break;

                // The pager asks only for positions below getCount, so null is returned only when
                // createFragment is called directly with another value.
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return COUNT;
        }
    }
}
