/*
 * A shared base for paging through full-screen images. onCreate inflates the viewer layout and
 * installs its toolbar with an up arrow. It reads image URLs, ids, types and the start position
 * from the launching intent, then builds a fragment pager adapter over them. Each page selection
 * writes a "position/total" title to both the activity and the toolbar. Subclasses read the pager
 * and the current URL, and may call setImageUrls again to replace the pages.
 */
package com.syvavia.eko.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.syvavia.eko.R;
import com.syvavia.eko.adapter.ImageViewerPagerAdapter;
import com.syvavia.eko.intent.ImageViewerIntent;

import java.util.Collections;
import java.util.List;

/**
 * Base class for image viewer activity. Should not be used directly but instead
 * @see ImageViewerActivity or @see ImagePreviewActivity
 */
abstract class BaseImageViewerActivity extends BaseActivity {

    /**
     * Uses the same view id as the base class's toolbar field, so both fields point at one view.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.image_viewpager)
    ViewPager mViewPager;

    /**
     * These start as empty lists so that size and get work before onCreate fills them from the
     * intent.
     */
    private List<String> mImageUrls = Collections.emptyList();
    private List<String> mIds = Collections.emptyList();
    private List<String> mTypes = Collections.emptyList();

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        // Set here unconditionally because getActivityLayoutRes is not overridden. The base
        // onCreate therefore skipped inflation and binding.
        setContentView(R.layout.activity_image_viewer_2);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Intent i = getIntent();
        mImageUrls = ImageViewerIntent.getImageUrls(i);
        mIds = ImageViewerIntent.getIds(i);
        mTypes = ImageViewerIntent.getTypes(i);
        final int startPosition = ImageViewerIntent.getStartPosition(i);

        // This also sets the initial title, through onPageSelected.
        setImageUrls(mImageUrls, mIds, mTypes, startPosition);
    }

    /**
     * Get the view pager
     * @return the view pager
     */
    protected ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Image urls shown in the view pager
     * @return urls
     */
    protected List<String> getImageUrls() {
        return mImageUrls;
    }

    /**
     * Image url at the current view pager position
     * @return url
     */
    protected String getCurrentImageUrl() {
        // Indexes mImageUrls by the pager's current position, so it relies on the pages following
        // that list's order.
        final int current = mViewPager.getCurrentItem();
        return mImageUrls.get(current);
    }

    protected void setImageUrls(List<String> imageUrls, List<String> ids, List<String> types, int startPosition) {
        // Shortcut that shows a thumbnail before each large image.
        setImageUrls(imageUrls, ids, types, startPosition, true);
    }

    /**
     * Set images urls and start position to start the view pager
     * @param imageUrls
     * @param startPosition
     * @param showThumbnail load the thumbnail image and then large image
     */
    protected void setImageUrls(List<String> imageUrls, List<String> ids, List<String> types, int startPosition, boolean showThumbnail) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new adapter replaces any previous one, so the pages are rebuilt rather than merged.
        ImageViewerPagerAdapter pagerAdapter = new ImageViewerPagerAdapter(fragmentManager, imageUrls, ids, types, showThumbnail);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(startPosition);
        // Called directly so the title is set even when the pager reports no selection, as when
        // startPosition equals the current item.
        onPageSelected(startPosition);

    }

    @OnPageChange(value = R.id.image_viewpager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(final int position) {
        // The position is zero-based, hence the +1: position 0 with 4 URLs shows "1/4". The total
        // comes from mImageUrls, not from the adapter.
        setTitle((position + 1) + "/" + mImageUrls.size());
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        // Writes the title onto the toolbar view as well as onto the activity.
        mToolbar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        boolean consume;

        switch (id) {
            // Home is consumed here with a back press, so the base class switch sees only the
            // other items.
            case android.R.id.home:
                onBackPressed();
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }

        return consume;
    }
}
