/*
 * Shows a paged onboarding tutorial with a dot indicator and a next button tinted with the theme
 * color. The views are bound fields, and the adapter is built in onCreate. Page changes reach this
 * screen through the dot strip, which switches the button label on the final page. Each button tap
 * goes through advancePager, which either moves one page on or, from the last page, closes the
 * screen and records that the tutorial was shown.
 */
package com.syvavia.Login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.GroupCollection;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.DotProgressStrip;

public class TutorialActivity extends BaseActivity {

    public static final String SHARED_PREF_ALREADY_SHOWED_TUTORIAL = "com.syvavia.eko.show_tutorial";
    private static final String TAG = "TUTORIAL_ACTIVITY";

    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.dotProgressStrip) DotProgressStrip dotProgressStrip;
    @Bind(R.id.nextButton) TextView nextButton;

    private PagerAdapter adapter;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pager, dotProgressStrip and nextButton are first read after this call, so they must be
        // bound by then, or the lines below throw NullPointerException.
        super.onCreate(savedInstanceState);
        GroupCollection.getAllHomeGroups();


        adapter = new SmeTutorialPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        dotProgressStrip.setViewPager(pager);
        dotProgressStrip.setBackgroundColor(CustomNetworkValues.ThemeColor());

        pager.setCurrentItem(0);

        nextButton.setTextColor(CustomNetworkValues.ThemeColor());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancePager();
            }
        });

        // The listener is registered on the strip, which was given the pager above. With a count
        // of 4, selecting index 3 shows the get-started text and any lower index shows the next
        // text.
        dotProgressStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == adapter.getCount() - 1) {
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
     * Taking the last index as count - 1, a tap on it finishes the screen and stores true under
     * SHARED_PREF_ALREADY_SHOWED_TUTORIAL in the Eko.sharedPreferences file. finish does not stop
     * this method, so the write still runs, and apply saves it asynchronously. On any earlier page
     * the pager moves forward by exactly one.
     */
    private void advancePager() {
        if (pager.getCurrentItem() == adapter.getCount() - 1) {
            finish();
            this.getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE).edit()
                    .putBoolean(SHARED_PREF_ALREADY_SHOWED_TUTORIAL, true).apply();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

}
