/*
 * The footer, row-tap handling and bottom detection are all set up in onFinishInflate, so the view
 * works as intended only when inflated from a layout. Built in code, it has no footer, and
 * setFooter returns at once. setAdapter registers this view as the avatar and picture listener of
 * topic adapters, so those taps reach the same delegate as row taps. Each callback checks the
 * delegate first, so events that come before setThreadListDelegate are dropped. The caller passes
 * the loading state to setFooter as a QueryState.
 */
package com.syvavia.Thread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.Threads.WorkspaceListView;
import com.syvavia.Group.Threads.WorkspaceThreadListviewAdapter;
import com.syvavia.Models.ThreadDB;
import com.syvavia.eko.R;

/**
 * List of archived topics with a loading footer. Row, avatar and picture taps and reaching the
 * bottom are forwarded to the ThreadListFragmentDelegate.
 */
public class ArchivedThreadListView extends ListView implements WorkspaceThreadListviewAdapter.AvatarClickListener {

    private WorkspaceListView.ThreadListFragmentDelegate threadListDelegate;
    private TextView footerText;
    private ProgressBar spinner;

    public ArchivedThreadListView(Context context) {
        super(context);
    }

    public ArchivedThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArchivedThreadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer is inflated against this list, so its layout params fit a list, but it is not
        // attached; addFooterView attaches it.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_group, this, false);
        footerText = (TextView) footer.findViewById(R.id.footerText);
        spinner = (ProgressBar) footer.findViewById(R.id.progressBar);
        // The footer must be added before setAdapter; it carries no data and cannot be selected.
        addFooterView(footer, null, false);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's own adapter is used here because it also counts the footer; a footer
                // position yields nothing that is a ThreadDB, so it is ignored.
                Object item = parent.getAdapter().getItem(position);
                if (threadListDelegate != null && item instanceof ThreadDB) {
                    threadListDelegate.didClickThread(((ThreadDB) item).get_id());
                }
            }
        });

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The condition holds whenever the last row, which is the footer, is on screen,
                // e.g. first 10 + visible 5 == total 15. It can fire on every scroll callback
                // while the list stays there, so the delegate sees repeated calls. Requiring
                // visible rows skips callbacks that come before anything is laid out.
                if (threadListDelegate != null && visibleItemCount > 0
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    threadListDelegate.didScrollListToBottom();
                }
            }
        });
    }

    /**
     * A topic adapter also gets this view as its avatar and picture listener.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The listener is set before the rows are handed to the list, so the first rows drawn
        // already report avatar and picture taps.
        if (adapter instanceof WorkspaceThreadListviewAdapter) {
            ((WorkspaceThreadListviewAdapter) adapter).setAvatarClickListener(this);
        }
        super.setAdapter(adapter);
    }

    public void setThreadListDelegate(WorkspaceListView.ThreadListFragmentDelegate delegate) {
        this.threadListDelegate = delegate;
    }

    /**
     * Spinner while querying, an end-of-topics note once no older topics exist, nothing otherwise.
     * Does nothing before the view is inflated.
     */
    public void setFooter(QueryState queryState) {
        if (footerText == null) {
            return;
        }
        // Any other state, such as an idle list, hides both the note and the spinner.
        footerText.setVisibility(queryState == QueryState.NoMoreOldItems ? VISIBLE : GONE);
        footerText.setText(R.string.workspace_end_topics);
        spinner.setVisibility(queryState == QueryState.Querying ? VISIBLE : GONE);
    }

    @Override
    public void onAvatarClick(String id) {
        if (threadListDelegate != null) {
            threadListDelegate.didClickAvatar(id);
        }
    }

    @Override
    public void onImageClick(String id) {
        if (threadListDelegate != null) {
            threadListDelegate.didClickImage(id);
        }
    }
}
