package com.syvavia.Group.RenovatedWorkSpace;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps every page's fragment in the FragmentManager (detached while off
 * screen), like the support FragmentPagerAdapter, but lets subclasses choose the tag each fragment
 * is added under through makeFragmentTag, so an activity can find its pages again by tag.
 */
public abstract class FragmentPagerAdapterExt extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primaryItem;
    private int containerId = View.NO_ID;

    public FragmentPagerAdapterExt(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /**
     * Builds the fragment for a page; called only when no fragment with the page's tag exists.
     */
    public abstract Fragment getItem(int position);

    /**
     * Stable id of a page, used by the default tag. Defaults to the position.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Tag of the page's fragment. The default depends on the pager view's id and the item id.
     */
    public String makeFragmentTag(int position) {
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        containerId = container.getId();
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(containerId, fragment, tag);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
