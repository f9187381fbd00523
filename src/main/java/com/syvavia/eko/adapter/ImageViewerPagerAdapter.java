/*
 * Pages through a list of media URLs and creates, for each page, either a file fragment or an
 * image fragment. The size of the URL list sets the page count. Optional parallel lists of message
 * ids and API type strings decide, per position, whether a page is a file. Each fragment receives
 * its inputs through an argument bundle.
 */
package com.syvavia.eko.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.Fragments.FileFragment;
import com.syvavia.eko.Fragments.ImageFragment;

import java.util.List;

public class ImageViewerPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> mImageUrls;
    private final List<String> mIds;
    private final List<String> mTypes;

    private final boolean mShowThumbnail;

    /**
     * The URL list is required. The id and type lists may be null, and they are used only
     * together.
     */
    public ImageViewerPagerAdapter(final FragmentManager fm, @NonNull final List<String> imageUrls, @Nullable List<String> ids, @Nullable List<String> types, final boolean showThumbnail) {
        super(fm);

        mImageUrls = imageUrls;
        mShowThumbnail = showThumbnail;
        mIds = ids;
        mTypes = types;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle bundle = new Bundle();
        MessageType type = null;
        String id = null;

        // Types and ids apply only when both lists exist and neither is empty. They are then read
        // at the same position as the URL, so each must be at least as long as the URL list.
        // Otherwise the type stays null.
        if(mTypes != null && mIds != null && !mTypes.isEmpty() && !mIds.isEmpty()) {
            type = MessageType.fromApiString(mTypes.get(position));
            id = mIds.get(position);
        }

        EkoFragment fragment;
        // equals is called on the constant, so a null type is allowed and falls to the image
        // branch. Only a FILE type opens a file page, which gets the message id under "mid".
        if(MessageType.FILE.equals(type)) {
            bundle.putString("mid", id);
            fragment = new FileFragment();
            fragment.setArguments(bundle);

        } else {
            // Image pages get the URL at this position and the shared thumbnail flag. Any type
            // other than FILE lands here, including when the type lists are absent.
            bundle.putString("com.ekocustom.pim.intent.extra.image.url", mImageUrls.get(position));
            bundle.putBoolean("com.ekocustom.pim.intent.extra.show.thumbnail", mShowThumbnail);

            fragment = new ImageFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
