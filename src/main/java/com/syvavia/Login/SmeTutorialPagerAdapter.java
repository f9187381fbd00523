/*
 * Feeds the tutorial pager one newly built TutorialFragment per enabled SmeTutorialPage, in enum
 * order, and passes each page's resource ids as fragment arguments.
 */
package com.syvavia.Login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.common.collect.Lists;

import java.util.List;

public class SmeTutorialPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fixed at construction. With the current enum it holds seven pages, so getCount returns 7 and
     * valid positions run from 0 to 6.
     */
    private final List<SmeTutorialPage> PAGES;

    public SmeTutorialPagerAdapter(FragmentManager fm) {
        super(fm);
        List<SmeTutorialPage> pages = Lists.newArrayList();
        for (SmeTutorialPage smeTutorialPage : SmeTutorialPage.values()) {
            if (smeTutorialPage.isEnable()) {
                pages.add(smeTutorialPage);
            }
        }
        PAGES = pages;
    }

    @Override
    public int getCount() {
        return PAGES.size();
    }

    @Override
    public Fragment getItem(int position) {
        SmeTutorialPage page = PAGES.get(position);

        TutorialFragment f = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("com.syvavia.eko.title", page.getTitle());
        args.putInt("com.syvavia.eko.subtitle", page.getDescription());
        // The keys start at zero while the getters start at one: imageLayer1 goes under layer0 and
        // imageLayer2 under layer1.
        args.putInt("com.syvavia.eko.layer0", page.getImageLayer1());
        args.putInt("com.syvavia.eko.layer1", page.getImageLayer2());
        f.setArguments(args);
        return f;
    }
}
