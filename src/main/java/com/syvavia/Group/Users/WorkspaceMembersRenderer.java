/*
 * Renders one workspace member row from a GroupUserDB. Proxy users, treated as non-members, get
 * placeholder backgrounds and transparent text. Real members get normal colours, and both then get
 * avatar, name, position, engagement bar and last-activity text. Colours and the current user's id
 * are read once in setUpView, and setGroupDB must be called before render because both engagement
 * helpers read groupDB. Tapping the row opens the profile for members only. The action icon, shown
 * only for other real members, opens a remove menu that reports to the listener.
 */
package com.syvavia.Group.Users;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.AppManager;
import com.syvavia.Models.Account;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.common.view.PopupMenus;
import com.syvavia.common.view.TextViews;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.recents.model.GroupUser;
import com.google.common.base.Objects;
import com.makeramen.roundedimageview.RoundedImageView;

import org.joda.time.DateTime;

public class WorkspaceMembersRenderer extends BaseRenderer<GroupUserDB> {
    @Bind(R.id.engagement)
    ProgressBar engagement;
    @Bind(R.id.avatar)
    RoundedImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(com.syvavia.R.id.title)
    TextView title;
    @Bind(R.id.last_activity)
    TextView activity;
    @Bind(R.id.contact_action_image_view)
    ImageView action;

    /**
     * Resolved once per view in setUpView. proxyColor is transparent, so proxy text disappears
     * over the placeholder background.
     */
    private int primaryTextColor, secondaryTextColor, proxyColor;

    /**
     * Injected by the renderer builder and used only by the remove menu callback.
     */
    private WorkspaceMembersFragment.WorkspaceMembersListener listener;

    // me
    private String myUserId;

    // group
    private GroupDB groupDB;

    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.view_workspace_member, viewGroup, false);
    }

    @Override
    protected void setUpView(View rootView) {
        super.setUpView(rootView);
        final Context context = rootView.getContext();
        primaryTextColor = ContextCompat.getColor(context, R.color.primary_text);
        secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text);
        proxyColor = ContextCompat.getColor(context, R.color.transparent);

        myUserId = Account.getUserId();
    }

    @Override
    public void render() {
        final GroupUserDB user = getContent();

        final boolean isMember = !GroupUser.isProxy(user);
        // Guava's Objects.equal accepts null on either side, so a missing id simply means "not
        // me".
        final boolean isMe = Objects.equal(myUserId, user.get_id());

        // if not a member make it transparent
        if (!isMember) {
            name.setBackgroundResource(R.drawable.bg_contact_preview);
            name.setTextColor(proxyColor);

            title.setBackgroundResource(R.drawable.bg_contact_preview);
            title.setTextColor(proxyColor);

            activity.setBackgroundResource(R.drawable.bg_contact_preview);
            activity.setTextColor(proxyColor);
        } else {
            // Resource id 0 removes the background set by the proxy branch.
            name.setBackgroundResource(0);
            name.setTextColor(primaryTextColor);

            title.setBackgroundResource(0);
            title.setTextColor(secondaryTextColor);

            activity.setBackgroundResource(0);
            activity.setTextColor(primaryTextColor);
        }

        // The default user drawable shows while the avatar loads and stays there if loading fails.
        GlideUtil.load(getContext(), user.getAvatar())
            .placeholder(R.drawable.ic_default_user)
            .error(R.drawable.ic_default_user)
            .into(avatar);

        setEngagement(user.getLastActivity(), user.isHasLoggedInOnce());

        TextViews.setName(name, user.getFirstname(), user.getLastname(), user.getEmail());

        title.setText(user.getPosition());

        setLastActivity(user.getLastActivity(), user.isHasLoggedInOnce());

        // The action is hidden for proxies and for the signed-in user's own row, so a user is
        // never offered removal of themselves here.
        action.setVisibility(isMember && !isMe ? View.VISIBLE : View.GONE);
        // The label has no bound field, so it is looked up on each render and mirrors the icon's
        // visibility.
        getRootView().findViewById(R.id.contact_action_word).setVisibility(action.getVisibility());
    }

    public void setGroupDB(GroupDB groupDB) {
        this.groupDB = groupDB;
    }

    /**
     * Picks the text in this order: never logged in gives never_logged; logged in with
     * lastActivity of 0 or less gives never_viewed; otherwise last_viewed with the formatted time.
     * INVISIBLE keeps the view's space in the layout, unlike GONE.
     */
    private void setLastActivity(long lastActivity, boolean loggedIn) {
        if (groupDB.isShowEngagement()) {
            final Context context = getContext();

            if (loggedIn) {
                if (lastActivity > 0) {
                    activity.setText(context.getString(R.string.last_viewed, DateFormatter.getFormattedLastSeen(context, lastActivity)));

                } else {
                    activity.setText(context.getString(R.string.never_viewed));

                }
            } else {
                activity.setText(context.getString(R.string.never_logged));

            }

            activity.setVisibility(View.VISIBLE);

        } else {
            activity.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The progress drawable must be a LayerDrawable with an android.R.id.progress layer, or the
     * cast fails. Users who never logged in are always tinted kpi_low.
     */
    private void setEngagement(long lastActivity, boolean loggedIn) {
        if (groupDB.isShowEngagement()) {
            final Context context = getContext();
            // Only the progress layer is tinted with SRC_IN, so the track keeps its own colour.
            final Drawable engagementDrawable = ((LayerDrawable) engagement.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);

            if (loggedIn) {
                final int color = getEngagementColor(context, lastActivity);
                engagementDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            } else {
                final int color = context.getResources().getColor(R.color.kpi_low);
                engagementDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            }

            engagement.setVisibility(View.VISIBLE);

        } else {
            engagement.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Buckets the last login against the server-adjusted clock rather than the device clock.
     * Taking now as T: a login 3 days before T is after T-5d, giving high; 6 days before gives
     * medium; 8 days before gives low. A login exactly 5 days before T is not strictly after T-5d,
     * so it falls to medium, and a lastLogin of 0 gives low.
     */
    private static int getEngagementColor(Context context, long lastLogin) {
        int color;
        DateTime current = new DateTime(AppManager.getInstance().getServerAdjustedCurrentTime());
        if (current.minusDays(5).isBefore(lastLogin)) {
            color = context.getResources().getColor(R.color.kpi_high);
        } else if (current.minusDays(7).isBefore(lastLogin)) {
            color = context.getResources().getColor(R.color.kpi_medium);
        } else {
            color = context.getResources().getColor(R.color.kpi_low);
        }
        return color;
    }

    @OnClick(R.id.contact_action_image_view)
    public void onContactOptionClick() {
        final PopupMenu popup = PopupMenus.create(getContext(), action, R.menu.menu_remove_member);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Every item in the menu triggers removal. It passes the currently bound user's id
                // and the name as displayed, which comes from TextViews.setName.
                listener.onRemove(getContent().get_id(), name.getText());
                return true;
            }
        });
    }

    @OnClick(R.id.contact_layout)
    public void onContactClick() {
        final GroupUserDB user = getContent();

        // Proxy rows have no profile to open, so the tap is ignored.
        if (GroupUser.isProxy(user)) {
            return;
        }

        NewUserProfileActivity.startInstance(getContext(), user.get_id());
    }

    public void setWorkspaceMembersListener(WorkspaceMembersFragment.WorkspaceMembersListener listener) {
        this.listener = listener;
    }
}
