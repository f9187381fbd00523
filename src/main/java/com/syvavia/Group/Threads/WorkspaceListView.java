/*
 * A ListView of workspace threads with a header, made of a cover photo and a row of workspace
 * links, and a footer that shows loading state. onFinishInflate builds the footer, the header and
 * the link row, then wires item clicks and scroll tracking. The header is inflated there but not
 * added to the list; getHeader exposes it. Two delegates receive events. Thread and avatar taps go
 * to the fragment delegate, while image taps and reaching the bottom go to both delegates when the
 * activity delegate is set. Scroll offsets go to an OnScrollChangedCallback so a parent can follow
 * the header.
 */
package com.syvavia.Group.Threads;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.ThreadDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ObservableScrollable;
import com.syvavia.eko.Views.OnScrollChangedCallback;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.syvavia.integration.IntegrationPointIntent;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Implements the adapter's avatar listener so the thread adapter can pass avatar and image taps
 * through this view.
 */
public class WorkspaceListView extends ListView implements WorkspaceThreadListviewAdapter.AvatarClickListener, ObservableScrollable {    @Override
    protected void onFinishInflate() {
        // Runs after inflation from XML. Header and footer fields stay null until then, so their
        // setters need a view inflated from a layout.
        super.onFinishInflate();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Header and footer are inflated against this list for layout params but not attached, so
        // they can be added as list rows.
        footer = inflater.inflate(R.layout.footer_group, this, false);
        footerText = (TextView) footer.findViewById(R.id.footerText);
        spinner = (ProgressBar) footer.findViewById(R.id.progressBar);

        header = inflater.inflate(R.layout.header_group, this, false);

        workspaceLinkContainer = (LinearLayout)header.findViewById(R.id.workspace_link_container);


        coverPhoto = (ImageView) header.findViewById(R.id.coverPhoto);

        // Links are gathered first and then added in order: team members, team media, then each
        // integration link.
        List<View> workspaceLinks = Lists.newArrayList();
        teamMemberContainer = inflater.inflate(R.layout.view_workspace_link, workspaceLinkContainer, false);
        teamMemberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.didClickTeamMembers();
                }
            }
        });
        teamMemberCount = (TextView)teamMemberContainer.findViewById(R.id.view_workspace_link_textview);
        workspaceLinks.add(teamMemberContainer);

        teamMediaContainer = inflater.inflate(R.layout.view_workspace_link, workspaceLinkContainer, false);
        teamMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.didClickTeamMedia();
                }
            }
        });
        teamMediaCount = (TextView)teamMediaContainer.findViewById(R.id.view_workspace_link_textview);
        workspaceLinks.add(teamMediaContainer);

        // Each intent registered for the workspace link point gets its own link view, titled from
        // its component, and forwards clicks to that intent.
        final List<IntegrationPointIntent> intents = IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.LINK_WORKSPACE, workspaceLinkContainer);
        for (IntegrationPointIntent intent : intents) {
            IntegrationPointComponent ipc = intent.getComponent();

            ViewGroup linkLayout = (ViewGroup)inflater.inflate(R.layout.view_workspace_link, workspaceLinkContainer, false);
            TextView linkText = (TextView)linkLayout.findViewById(R.id.view_workspace_link_textview);
            // An absent title becomes null text.
            linkText.setText(ipc.getTitle().orNull());
            workspaceLinks.add(linkLayout);
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.callOnClick();
                }
            });
        }

        for (View link : workspaceLinks) {
            workspaceLinkContainer.addView(link);
        }

        // Only the footer needs to be added before calling setAdapter
        addFooterView(footer, null, false);

        // The item comes from the parent's adapter, which counts header and footer rows. The
        // footer was added with null data, so tapping it gives null and is ignored.
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (threadListDelegate != null) {

                    ThreadDB threadDB = (ThreadDB) parent.getAdapter().getItem(position);
                    if(threadDB != null) {
                        String threadId = threadDB.get_id();
                        if (threadId != null) {
                            threadListDelegate.didClickThread(threadId);
                        }
                    }
                }
            }
        });

        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard.
                Utilities.hideKeyboard(WorkspaceListView.this);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The reported offset is zero for an empty list and the full header height once
                // another row is on top. Otherwise it is the header's negated top: a header at top
                // -120 reports 120. This treats the header as the first row whenever it is
                // visible.
                if (onScrollChangedListener != null) {
                    View topChild = absListView.getChildAt(0);
                    if (topChild == null) {
                        onScrollChangedListener.onScroll(0);
                    } else if (topChild != header) {
                        onScrollChangedListener.onScroll(header.getHeight());
                    } else {
                        onScrollChangedListener.onScroll(-topChild.getTop());
                    }
                }

                // The bottom is reached when the last visible index meets the total, which
                // includes the footer. For example, first 10 with 5 visible of 15 fires. It fires
                // on every scroll callback while the list stays there.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (delegate != null) {
                        delegate.didScrollListToBottom();
                        threadListDelegate.didScrollListToBottom();
                    }
                }
            }

        });
    }

    View teamMemberContainer;
    View teamMediaContainer;

    TextView teamMemberCount;
    TextView teamMediaCount;

    /**
     * Activity-level delegate. The header link clicks and image taps do nothing while it is null.
     */
    GroupActivityDelegate delegate;
    private String id;


    LinearLayout workspaceLinkContainer;

    @Override
    public void onAvatarClick(String id) {
        if (threadListDelegate != null) {
            threadListDelegate.didClickAvatar(id);
        }
    }

    @Override
    public void onImageClick(String id) {
        if (delegate != null) {
            delegate.didClickImage(id);
            threadListDelegate.didClickImage(id);
        }
    }

    /**
     * Receives header link taps, image taps, reaching the bottom, and the cover color when there
     * is no cover URL.
     */
    public interface GroupActivityDelegate {
        void didClickImage(String id);
        void didClickAvatar(String id);
        void didClickTeamMembers();
        void didClickTeamMedia();
        void didClickThread(String id);
        void didScrollListToBottom();
        void didLoadCoverPhoto(@ColorInt int coverColor);
    }

    /**
     * Fragment-level delegate for thread, avatar and image taps and for reaching the bottom.
     */
    public interface ThreadListFragmentDelegate {
        void didClickImage(String id);
        void didClickAvatar(String id);
        void didClickThread(String id);
        void didScrollListToBottom();
    }


    private static final String TAG = WorkspaceListView.class.getSimpleName();

    public WorkspaceListView(Context context) {
        super(context);
    }

    public WorkspaceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkspaceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    ImageView coverPhoto;
    ThreadListFragmentDelegate threadListDelegate;
    /**
     * Receives header-relative scroll offsets from the scroll listener.
     */
    private OnScrollChangedCallback onScrollChangedListener;

    ProgressBar spinner;

    TextView footerText;
    View footer;

    View header;

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback listener) {
        onScrollChangedListener = listener;
    }

    /**
     * Changes the cover photo height in place and requests layout so the header is measured again.
     */
    public void setCoverPhotoHeight(int coverPhotoHeight) {
        coverPhoto.getLayoutParams().height = coverPhotoHeight;
        requestLayout();
    }

    public View getHeader() {
        return header;
    }

    /**
     * Loading is handed to CoverPhotos. For a null or empty URL the delegate is told the theme
     * color at once.
     */
    public void setCoverPhoto(String coverPhotoUrl) {

        CoverPhotos.loadCover(coverPhotoUrl, coverPhoto);
        if(TextUtils.isEmpty(coverPhotoUrl))
            delegate.didLoadCoverPhoto(CustomNetworkValues.ThemeColor());
    }

    public void setTeamMemberCount(int count) {
        // Any count other than 1 uses the plural word: 0 gives "0 " plus the plural, 1 gives "1 "
        // plus the singular.
        String memberWord = count != 1 ? getResources().getString(R.string.general_members) : getResources().getString(R.string.general_member);
        String memberCountString = count + " " + memberWord;
        teamMemberCount.setText(memberCountString);
    }

    public void setTeamMemberVisibility(int visibility) {
        teamMemberContainer.setVisibility(visibility);
    }

    public void setTeamMediaCount(int count) {
        String mediaWord = count != 1 ? getResources().getString(R.string.workspace_media) : getResources().getString(R.string.workspace_media);
        String mediaCountString = count + " " + mediaWord;

        teamMediaCount.setText(mediaCountString);
    }

    /**
     * Querying shows only the spinner, and NoMoreOldItems shows only the end-of-topics text.
     * NoItems falls through into NotQuerying, so both hide text and spinner. Any other state
     * leaves the footer as it was.
     */
    public void setFooter(QueryState queryState) {
        switch (queryState) {
            case Querying:
                footerText.setVisibility(GONE);
                spinner.setVisibility(VISIBLE);
                break;
            case NoMoreOldItems:
                footerText.setText(R.string.workspace_end_topics);
                footerText.setVisibility(VISIBLE);
                spinner.setVisibility(GONE);
                break;
            case NoItems:
                spinner.setVisibility(GONE);
            case NotQuerying:
                footerText.setVisibility(GONE);
                spinner.setVisibility(GONE);
        }
    }

    /**
     * Registers this view as the adapter's avatar listener before attaching the adapter, so its
     * taps reach onAvatarClick and onImageClick.
     */
    public void setWorkSpaceListViewAdapter(WorkspaceThreadListviewAdapter adapter) {
        adapter.setAvatarClickListener(this);
        setAdapter(adapter);
    }

    public void setDelegate(GroupActivityDelegate delegate) {
        this.delegate = delegate;
    }

    public void setThreadListDelegate(ThreadListFragmentDelegate delegate) {
        this.threadListDelegate = delegate;
    }

    public void setTeamId(String id){
        this.id = id;
    }


}
