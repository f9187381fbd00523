package com.syvavia.Group.RenovatedWorkSpace;

import android.content.res.Resources;

import com.syvavia.App.EkoFragment;

/**
 * Base of the workspace pages. Each page names its own tab title and fragment tag, and lets the
 * activity's scrollable header ask whether the page can still scroll and hand a fling over to it.
 */
public abstract class WSBaseFragment extends EkoFragment {

    private boolean stopped = true;

    /**
     * Title shown on the page's tab.
     */
    public abstract CharSequence getTitle(Resources r);

    /**
     * Tag the pager adds the fragment under; WorkspaceActivity finds restored pages by it.
     */
    public abstract String getSelfTag();

    /**
     * Whether the page's own list can scroll further; direction is negative for up.
     */
    public abstract boolean canScrollVertically(int direction);

    /**
     * Continues a fling that the header could not use up, by y pixels over duration ms.
     */
    public abstract void onFlingOver(int y, long duration);

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * True before the first start and after every stop, so late results can be dropped.
     */
    public boolean isStopped() {
        return stopped;
    }
}
