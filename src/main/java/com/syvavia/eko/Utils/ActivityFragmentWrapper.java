/*
 * Lets callers start activities for a result and get a PackageManager whether they hold an
 * Activity or a support Fragment. Both public constructors go through the private one. When a
 * fragment is present it takes priority, so the result comes back to the fragment's
 * onActivityResult rather than the activity's.
 */
package com.syvavia.eko.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.syvavia.App.Eko;

/**
 * Wraps either an {@link Activity} or a {@link Fragment} so callers can start activities through whichever is present
 */
public class ActivityFragmentWrapper {
    private final Eko mApp = Eko.get();
    private final Activity mActivity;
    private final Fragment mFragment;

    private ActivityFragmentWrapper(final Activity activity, final Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public ActivityFragmentWrapper(final Fragment fragment) {
        // The activity is read from the fragment when the wrapper is built, so it is null if the
        // fragment is not attached yet; startActivityForResult still works then because it uses
        // the fragment first.
        this(fragment.getActivity(), fragment);
    }

    public ActivityFragmentWrapper(final Activity activity) {
        this(activity, null);
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Nullable
    public Fragment getFragment() {
        return mFragment;
    }


    public PackageManager getPackageManager() {
        // Falls back to the application object when no activity is held, so a wrapper built from a
        // detached fragment still returns a PackageManager.
        return (null != mActivity ? mActivity : mApp).getPackageManager();
    }

    public void startActivityForResult(final Intent intent, final int requestCode) {

        if (null != mFragment) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (null != mActivity){
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("Cannot call startActivityForResult(): activity: " + mActivity + " fragment: " + mFragment);
        }
    }
}
