/*
 * Shows one workspace, chosen by the group id in the launching intent. The screen has a
 * collapsible cover-photo header, a tab strip and pager holding the thread list, an optional
 * members tab, media and an optional engagement tab, plus floating buttons that follow the
 * selected tab. groupDB is read synchronously in onCreate and then replaced on every emission of
 * an async Realm query, and each emission calls refreshView to update the toolbar subtitle,
 * engagement bar, welcome overlay and tab badges. ScrollableLayout hands scroll checks and flings
 * to the current page, while onScrollChanged pins the tabs and moves the header at half speed. A
 * second Realm subscription on the newest call record shows or hides the call bar and enables or
 * disables the call menu item. A cover photo change runs through a camera/gallery dialog,
 * onActivityResult, a server edit and a Realm write.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.Group.CreateTopicActivity;
import com.syvavia.Group.GroupNotificationDialogFragment;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Group.Media.WorkspaceMediaGalleryFragment;
import com.syvavia.Group.Threads.WorkspaceThreadListFragment;
import com.syvavia.Group.Users.WorkspaceAddMembersActivity;
import com.syvavia.Group.Users.WorkspaceMembersFragment;
import com.syvavia.Group.WorkspaceSettingsActivity;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Stream.JSONStream;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.AnimationHelper;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenArchivedThreadIntent;
import com.syvavia.eko.intent.OpenSearchWorkSpaceIntent;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.recents.model.Group;
import com.syvavia.recents.model.GroupController;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class WorkspaceActivity extends BaseActivity implements OnFlingOverListener,
        CanScrollVerticallyDelegate, OnScrollChangedListener, GroupNotificationDialogFragment.NotifSettingSelected,
        ViewPager.OnPageChangeListener {

    /**
     * Bundle key for the header scroll offset: onSaveInstanceState writes it and onCreate restores
     * it.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    @Bind(R.id.activityBar)
    RelativeLayout activityBar;
    @Bind(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.header)
    View header;
    @Bind(R.id.welcome_layout)
    View welcomeLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.toolbar)
    ColoredToolbar toolbar;
    @Bind(R.id.iconNotiStatus)
    ImageView iconNotiStatus;
    @Bind(R.id.coverPhoto)
    ImageView coverPhoto;
    @Bind(R.id.button_create_topic)
    FloatingActionButton createTopicButton;
    @Bind(R.id.button_add_member)
    FloatingActionButton addMemberButton;
    @Bind(R.id.coverPhotoProgressBar)
    ProgressBar coverPhotoProgressBar;
    @Bind(R.id.add_cover_photo_view)
    View addCoverPhotoView;
    @Bind(R.id.coverPhotoEdit)
    ImageView editCircleIcon;
    @Bind(R.id.progress_container)
    LinearLayout progressContainer;
    @Bind(R.id.progressResult)
    ProgressBar progressResult;
    @Bind(R.id.dataMsg)
    TextView messageData;
    @Bind(R.id.joinCall)
    TextView joinCall;

    boolean isSetWelcomeLayout = false;

    /**
     * groupId comes from the intent extra. Most methods read groupDB without a null check, so it
     * must hold a row from onCreate onward.
     */
    String groupId;
    GroupDB groupDB;

    /**
     * Set once in onCreate from the group type. They decide which tabs and menus appear, and
     * whether the cover can be edited.
     */
    boolean isPublicGroup = false, isPublicWorkspace = false, isTutorialWorkspace = false;
    /**
     * Filled by getFragments. When the member tab is hidden and no fragment with that tag exists,
     * workspaceMembersFragment stays null.
     */
    WorkspaceMembersFragment workspaceMembersFragment;
    WorkspaceEngagementFragment workspaceEngagementFragment;
    WorkspaceThreadListFragment workspaceThreadListFragment;
    WorkspaceMediaGalleryFragment workspaceMediaGalleryFragment;
    WorkspacePagerAdapter adapter;
    /**
     * True while the newest call record for this group is active. onPrepareOptionsMenu and the
     * call subscription both read it to disable the call menu item.
     */
    private boolean isShowCallbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // groupDB is looked up before super.onCreate so it is already set if getActivityLayoutRes
        // is consulted during creation. An id with no Realm row makes findFirst return null, and
        // the getGroupType call below would then fail.
        this.groupId = this.getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        this.groupDB = getRealm().where(GroupDB.class).equalTo("_id", groupId).findFirst();
        super.onCreate(savedInstanceState);
        int groupType = groupDB.getGroupType();
        isPublicGroup = groupType == GroupType.Public;
        isPublicWorkspace = groupType == GroupType.PublicWorkspace;
        isTutorialWorkspace = groupType == GroupType.Tutorial;
        // The welcome overlay starts hidden. refreshView and onPageScrolled decide later whether
        // it shows.
        welcomeLayout.setVisibility(View.GONE);
        this.setSupportActionBar(toolbar);

        initScrollableLayout();
        setCoverPhoto(groupDB.getPicture());

        // The restored offset is posted to the layout's queue so scrollTo runs after the pending
        // layout pass, when the scroll range is known.
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }
        // Starts two lifecycle-bound live queries: one on the group row and one on the group's
        // calls.
        this.subscribeData();
        subscribGroupCall(groupId);
    }

    @Override
    protected int getActivityLayoutRes() {
        // Reads the groupDB loaded in onCreate. The same flag decides in getFragments whether the
        // engagement tab is added.
        return groupDB.isShowEngagement() ? R.layout.activity_renovated_workspace :
                R.layout.activity_renovated_workspace_public_group;
    }

    private void initScrollableLayout() {
        this.createTopicButton.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
        this.addMemberButton.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));

        // The order of the list from getFragments sets the tab positions. onFlingOver,
        // canScrollVertically and onPageSelected all look fragments up by the pager's current
        // index.
        adapter = new WorkspacePagerAdapter(getSupportFragmentManager(), getResources(), getFragments());
        viewPager.setAdapter(adapter);
        tabs.setTextColor(CustomNetworkValues.ActionColor());
        tabs.setIndicatorColor(CustomNetworkValues.ActionColor());
        // The page listener is registered on the tab strip, not on the pager, and the strip
        // forwards page events to this activity.
        tabs.setOnPageChangeListener(this);
        tabs.setViewPager(viewPager);
        // ScrollableLayout asks this activity whether the current page can scroll and reports
        // flings and offset changes back to it. The three callbacks are implemented further down.
        mScrollableLayout.setDraggableView(tabs);
        mScrollableLayout.setCanScrollVerticallyDelegate(this);
        mScrollableLayout.setOnFlingOverListener(this);
        mScrollableLayout.setOnScrollChangedListener(this);
        // Badges start off. refreshView turns them on once the thread list reports unread
        // messages.
        adapter.enableBadges(false);

        this.colorize();
    }

    private void colorize() {
        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(editCircleIcon);
    }

    private void subscribeData() {
        // findFirstAsync loads off the main thread. asObservable emits once the row is loaded and
        // again each time it changes.
        Observable<GroupDB> groupDBObservable = getRealm().where(GroupDB.class).equalTo("_id", groupId).findFirstAsync().asObservable();
        // bindToLifecycle ends the subscription with the activity. The filter drops emissions
        // where the object is not yet loaded or no longer valid, so onNext only sees a usable row.
        groupDBObservable.compose(getProvider().bindToLifecycle())
                .filter(RealmUtil.filterValidRealmObject())
                .subscribe(new BaseObserver<GroupDB>() {
                    @Override
                    public void onNext(GroupDB db) {
                        groupDB = db;
                        refreshView();
                    }
                });
    }

    @OnClick(R.id.button_add_member)
    public void didClickAddMember() {
        // Started through the members fragment so that the fragment, not the activity, receives
        // the result. This relies on the member tab existing; otherwise workspaceMembersFragment
        // may be null.
        Intent intent = new Intent(this, WorkspaceAddMembersActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", groupDB.get_id());
        workspaceMembersFragment.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.button_create_topic)
    public void didClickCreateTopic() {
        // Started through the thread list fragment so that fragment receives the result.
        Intent intent = new Intent(this, CreateTopicActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", groupDB.get_id());
        workspaceThreadListFragment.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.header)
    public void didClickCoverPhoto() {
        // Tutorial workspaces cannot change their cover. For the others, the chosen camera or
        // gallery image comes back through onActivityResult.
        if (!isTutorialWorkspace) {
            CameraGalleryDialogFragment dialogFragment = CameraGalleryDialogFragment.newInstance(null, ImageRequestCode.ForWorkspacePhoto, this.getString(R.string.workspace_edit_cover_picture));
            dialogFragment.show(getSupportFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
        }
    }

    public void setCoverPhoto(String picture) {
        CoverPhotos.loadCover(picture, coverPhoto);
        boolean showCenterButton = TextUtils.isEmpty(picture) ? false : false;
        addCoverPhotoView.setVisibility(showCenterButton ? View.VISIBLE : View.GONE);
        editCircleIcon.setVisibility(showCenterButton ? View.GONE : View.VISIBLE);
        // Tutorial workspaces hide both cover-edit affordances, whatever the lines above chose.
        if (isTutorialWorkspace) {
            addCoverPhotoView.setVisibility(View.GONE);
            editCircleIcon.setVisibility(View.GONE);
        }
        // The edit label always takes the edit icon's final visibility.
        findViewById(R.id.cover_edit_word).setVisibility(editCircleIcon.getVisibility());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreate can scroll the header back to the same offset after recreation.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }

    private List<WSBaseFragment> getFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<WSBaseFragment> list = new ArrayList<>();
        Timber.d("getFragment GroupType %s", groupDB.getType());
        // After a configuration change, the FragmentManager still holds the old fragments under
        // these tags. Reusing them avoids creating duplicates, and new instances are made only
        // when a lookup returns null.
        workspaceThreadListFragment = (WorkspaceThreadListFragment) fragmentManager.findFragmentByTag("tag.WorkspaceThreadListFragment");
        if (workspaceThreadListFragment == null) {
            workspaceThreadListFragment = WorkspaceThreadListFragment.newInstance(groupId);
        }
        // Public groups, public workspaces and tutorials have no members tab. Example: a private
        // workspace with engagement gets tabs in this order: threads, members, media, engagement.
        boolean showMemberTab = !isPublicGroup && !isPublicWorkspace && !isTutorialWorkspace;
        workspaceMembersFragment = (WorkspaceMembersFragment) fragmentManager.findFragmentByTag("tag.WorkspaceMembersFragment");
        if (workspaceMembersFragment == null && showMemberTab) {
            workspaceMembersFragment = WorkspaceMembersFragment.newInstance(groupId);
        }
        workspaceMediaGalleryFragment = (WorkspaceMediaGalleryFragment) fragmentManager.findFragmentByTag("tag.WorkspaceMediaGalleryFragment");
        if (workspaceMediaGalleryFragment == null) {
            workspaceMediaGalleryFragment = WorkspaceMediaGalleryFragment.newInstance(groupId);
        }
        workspaceEngagementFragment = (WorkspaceEngagementFragment) fragmentManager.findFragmentByTag("tag.EngagementFragment");
        if (workspaceEngagementFragment == null) {
            workspaceEngagementFragment = WorkspaceEngagementFragment.newInstance(groupId);
        }

        if (showMemberTab) {
            Collections.addAll(list, workspaceThreadListFragment, workspaceMembersFragment, workspaceMediaGalleryFragment);
        } else {
            Collections.addAll(list, workspaceThreadListFragment, workspaceMediaGalleryFragment);
        }
        // The engagement progress strip is shown only when the engagement tab is added, and that
        // tab is always last.
        if (groupDB.isShowEngagement()) {
            progressContainer.setVisibility(View.VISIBLE);
            list.add(workspaceEngagementFragment);
        }
        return list;
    }

    private void setNotifStatus() {
        // Does nothing until the group row and its notification value are present.
        if (groupDB != null && groupDB.getNotification() != null) {
            String notifStatus = groupDB.getNotification();

            String statusLow = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.LOW);
            String statusNone = GroupViewController.NotificationLevelToString(GroupViewController.NotificationLevel.NONE);

            iconNotiStatus.setAlpha(0.54f);
            // The comparison ignores case. LOW shows the topic icon and NONE shows the off icon.
            // Any other value sets the on icon but hides it, so the icon only appears for reduced
            // notification levels.
            if (notifStatus.equalsIgnoreCase(statusLow)) {
                iconNotiStatus.setImageResource(R.drawable.ic_localnotifytopic);
                iconNotiStatus.setVisibility(View.VISIBLE);
            } else if (notifStatus.equalsIgnoreCase(statusNone)) {
                iconNotiStatus.setImageResource(R.drawable.ic_localnotifyoff);
                iconNotiStatus.setVisibility(View.VISIBLE);
            } else {
                iconNotiStatus.setImageResource(R.drawable.ic_localnotifyon);
                iconNotiStatus.setVisibility(View.GONE);
            }

            // Every branch ends with the same inactive tint and 0.54 alpha, so the icon stays
            // muted.
            iconNotiStatus.setColorFilter(this.getResources().getColor(R.color.inactive_color));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // UNKNOWN stands in while groupDB is null, so the type checks below still have a value to
        // test.
        GroupType groupType = groupDB != null ? GroupType.fromApiString(groupDB.getType()) : GroupType.UNKNOWN;
        // The call action appears only when the group has at least two users and its type allows
        // VoIP calls. Example: a group with 1 user gets no call item even if its type allows
        // calls.
        if (groupDB != null && groupDB.getUserCount() > 1 && groupType.isEnableVoipCall()) {
            inflater.inflate(R.menu.menu_call, menu);
        }

        // Exactly one of the three group menus is inflated, on top of the optional call menu.
        if (groupDB != null && isPublicGroup) inflater.inflate(R.menu.public_group, menu);
        else if (groupDB != null && isPublicWorkspace) inflater.inflate(R.menu.menu_public_workspace, menu);
        else inflater.inflate(R.menu.group_activity, menu);

        // Fast-chat group types get the chat integration point. Private and network types get the
        // workspace one, and every other type gets none.
        if (GroupType.FAST_CHAT_GROUPS.contains(groupType.getId())) {
            IntegrationApi.get().registerMenuIntegrationPoint(IntegrationPoint.ACTION_CHAT, menu, toolbar);
        } else if (GroupType.PRIVATE.equals(groupType) || GroupType.NETWORK.equals(groupType)) {
            IntegrationApi.get().registerMenuIntegrationPoint(IntegrationPoint.ACTION_WORKSPACE, menu, toolbar);
        }

        // Runs in a posted task because the action view for the item only exists after the toolbar
        // lays out the new menu.
        this.disableMenuItemLongClick(R.id.action_search);
        toolbar.colorizeIcons();
        toolbar.disableUnderline();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is inflated by some menus but is always hidden here. The call item is
        // enabled only while no call bar is showing.
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        if (searchMenu != null) searchMenu.setVisible(false);
        MenuItem callMenu = menu.findItem(R.id.callGroup);
        if (callMenu != null) this.setEnabledCallMenu(callMenu, !isShowCallbar);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed fall through to the base class, whose answer is returned. Every listed id
        // counts as handled.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_archived_topics:
                openArchivedThread();
                break;
            case R.id.action_team_notif:
                presentNotifDialog();
                break;
            case R.id.action_team_settings:
                navigateTeamSettingsActivity();
                break;
            case R.id.leaveGroup:
                leaveGroup(item.getTitle());
                break;
            case R.id.action_search:
                openSearchActivity();
                break;
            case R.id.callGroup:
                createVoipChannel();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;

    }

    private void createVoipChannel() {
        // Nothing happens while groupDB is null. Otherwise both microphone and camera permission
        // are requested before the call-type dialog opens.
        if (groupDB == null) {
            Timber.d("createVoiPChannel group.db == null");
            return;
        }
        RxPermissions.getInstance(this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new PermissionObserver(this, toolbar) {
                    @Override
                    public void onGrant() {
                        Dialogs.showSelectCallDialog(WorkspaceActivity.this, getRealm(), groupId);
                    }
                });
    }

    private void disableMenuItemLongClick(final int itemId) {
        // A Handler created on the main thread posts the lookup to run after the current menu
        // pass. If no view with that id exists by then, nothing is changed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(itemId);
                if (v != null) {
                    v.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    public void openSearchActivity() {
        OpenSearchWorkSpaceIntent intent = new OpenSearchWorkSpaceIntent(this).setGroupId(groupId);
        startActivity(intent);
    }

    private void leaveGroup(CharSequence title) {
        // The confirmation text comes from a resource chosen by group type, with the menu item's
        // title passed in as the format argument. The activity closes only after the leave request
        // completes.
        GroupController.confirm(getSupportFragmentManager(), new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean doConfirm) {
                if (doConfirm) {
                    Group.leave(groupId).subscribe(new BaseObserver<String>() {
                        @Override
                        public void onCompleted() {
                            finish();
                        }
                    });
                }
            }
        }, this.getString(GroupType.fromApiString(groupDB.getType()).getLeaveGroupConfirmTextResId(), title));
    }

    private void presentErrorDialog(String errorMessage) {
        ErrorDialogFragment.newInstance(errorMessage).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
    }

    private void openArchivedThread() {
        OpenArchivedThreadIntent intent = new OpenArchivedThreadIntent(this).withGroupId(groupDB.get_id());
        startActivity(intent);
    }

    private void presentNotifDialog() {
        GroupNotificationDialogFragment fragment = GroupNotificationDialogFragment.newInstance(this.groupDB);
        fragment.setDelegate(this);
        fragment.show(getSupportFragmentManager(), "com.syvavia.eko.TEAM_NOTIF_DIALOG_FRAG");
    }

    private void navigateTeamSettingsActivity() {
        Intent intent = new Intent(this, WorkspaceSettingsActivity.class);
        // Forwards the id exactly as it arrived in the launching intent.
        intent.putExtra("com.syvavia.eko.GROUP_ID", getIntent().getStringExtra("com.syvavia.eko.GROUP_ID"));
        this.startActivity(intent);
    }

    private void setToolbatTitle() {
        // Example: 5 users and 3 media items give a subtitle of "5 " plus the general_members text
        // plus ", 3 " plus the workspace_media text. 1 user and 0 media give just "1 " plus the
        // general_member text, because the media part is left out when the count is 0.
        Optional<GroupDB> groupDBOptional = Optional.fromNullable(groupDB);

        if (groupDBOptional.isPresent()) {
            int memberCount = groupDB.getUserCount();
            int mediaCount = groupDB.getMediaCount();

            String member = memberCount + " ";
            member += memberCount != 1 ? getResources().getString(R.string.general_members) : getResources().getString(R.string.general_member);
            String mediaText = mediaCount > 0 ? ", " + mediaCount + " " + getResources().getString(R.string.workspace_media) : "";

            // Both parts are lowercased after the counts are joined in, so the resource strings
            // appear in lowercase in the subtitle.
            member = member.toLowerCase();
            mediaText = mediaText.toLowerCase();
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setTitle(groupDB.getName());
            toolbar.setSubtitle(member + mediaText);
            toolbar.setSubtitleTextAppearance(getApplicationContext(), R.style.Grey_14dp_SingleLine);
            toolbar.disableUnderline();
        }
    }

    private void refreshView() {
        // Called from each group emission and from onResume. The engagement bar only updates for
        // groups that show engagement.
        if (groupDB.isShowEngagement()) {
            setEngagementPercent(groupDB.getEngagementPercent());
        }
        setToolbatTitle();

        // The welcome overlay shows only on the first page and only while the thread list holds at
        // most one item.
        if (isNewTopic() && viewPager.getCurrentItem() == 0) {
            welcomeLayout.setVisibility(View.VISIBLE);
            isSetWelcomeLayout = true;
        } else {
            welcomeLayout.setVisibility(View.GONE);
        }

        // Badges follow the thread list's unread count: any count above 0 turns them on.
        if (workspaceThreadListFragment != null) adapter.enableBadges(workspaceThreadListFragment.getUnreadMsgCount() > 0);
    }

    private boolean isNewTopic() {
        // Example: an adapter count of 0 or 1 counts as a new topic, and 2 or more does not. A
        // null fragment counts as not new.
        return Optional.fromNullable(workspaceThreadListFragment).isPresent() && workspaceThreadListFragment.getAdapterCount() <= 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Connection events reach onEventMainThread only between onResume and onPause.
        ConnectionStateEventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // invalidateOptionsMenu rebuilds the menu so the call item and the group-type menus
        // reflect the latest groupDB.
        refreshView();
        invalidateOptionsMenu();
        setNotifStatus();
        ConnectionStateEventBus.getInstance().register(this);
        getDataEngagement();
        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Flings past the header are handed to whichever page is showing now.
        adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y, duration);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The layout lets the page scroll first when the adapter says the current page can still
        // scroll in this direction.
        return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
    }

    @Override
    public void onScrollChanged(int y, int oldY, int maxY) {
        float tabsTranslationY;
        // Up to maxY the header collapses and the tabs move with it. Past maxY the tabs are
        // shifted down by the overshoot so they stay pinned. Example: maxY 300 and y 350 give a
        // translation of 50.
        if (y < maxY) {
            tabsTranslationY = 0;
        } else {
            tabsTranslationY = y - maxY;
        }
        tabs.setTranslationY(tabsTranslationY);
        // The header moves at half the scroll speed. y / 2 is integer division, so y 351 gives
        // 175.
        header.setTranslationY(y / 2);
    }

    @Override
    public void setNotifOpt(final GroupNotificationDialogFragment dialogFragment, final int opt) {
        // The chosen option is first sent to the server. Realm and the icon are updated only in
        // the success callback.
        GroupViewController.setNotificationSettings(dialogFragment.getGroupId(), dialogFragment.getNotificationLevel(opt), new JSONStream.StandardRpcCallback() {
            @Override
            public void result(Object data) {
                // Stores the level as the same string form that setNotifStatus compares against.
                GroupDBGetter.with()._idEqualTo(dialogFragment.getGroupId())
                        .edit()
                        .setNotification(GroupViewController.NotificationLevelToString(dialogFragment.getNotificationLevel(opt)))
                        .execute()
                        .subscribe(BaseObserver.logOnError());
                WorkspaceActivity.this.setNotifStatus();
                dialogFragment.dismiss();
            }

            @Override
            public void error(String error) {
                // Once stopped is set, the error is dropped and the dialog is left as is, so no
                // dialog work happens on a stopped activity.
                if (stopped) return;
                dialogFragment.dismiss();
                presentErrorDialog(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only the workspace camera and gallery results are handled. Other request codes go no
        // further than the base class.
        if (requestCode == ImageRequestCode.CameraForWorkspacePhoto || requestCode == ImageRequestCode.GalleryForWorkspacePhoto) {
            if (resultCode == Activity.RESULT_OK) {
                coverPhotoProgressBar.setVisibility(View.VISIBLE);
                // The thumbnail callback previews the picked image in the cover view. The file
                // callback then either saves the uploaded url to the group or reports an error.
                ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent, new ImageService.FilePickerCallback() {
                    @Override
                    public void run() {
                        if (url != null) {
                            // The server edit sends only the picture field.
                            final HashMap<String, String> params = new HashMap<String, String>() {{
                                put("picture", url);
                            }};

                            GroupViewController.editGroup(groupId, params, new JSONStream.StandardRpcCallback() {
                                @Override
                                public void result(Object o) {
                                    setCoverPhoto(url);
                                    // Writes the new picture to the local row too. The group
                                    // subscription then emits the updated row.
                                    getRealm().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            GroupDB groupDB = realm.where(GroupDB.class).equalTo("_id", groupId).findFirst();
                                            groupDB.setPicture(url);
                                        }
                                    });
                                    coverPhotoProgressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void error(String error) {
                                    if (stopped) return;
                                    presentErrorDialog(error);
                                    coverPhotoProgressBar.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // A null url means no usable file came back. The progress bar is
                            // hidden here, since no server call follows.
                            if (stopped) return;
                            presentErrorDialog("Error selecting image, please try again.");
                            coverPhotoProgressBar.setVisibility(View.GONE);
                        }
                    }
                }, new ImageService.ThumbnailCallback() {
                    @Override
                    public void run() {
                        if (thumbnail != null) {
                            CoverPhotos.loadCover(thumbnail.getPath(), coverPhoto);
                        }
                    }
                }, this, null, ImageService.AspectRatio.asCoverPhoto());
            }
            // A cancelled pick hides the progress bar.
            if (resultCode == Activity.RESULT_CANCELED) {
                coverPhotoProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The overlay fades in only when the pager has settled exactly on the first page (offset
        // 0) and the thread list is still new. Any drag hides it at once.
        if (positionOffset == 0 && position == 0 && isNewTopic()) {
            AnimationHelper.fadeInAnimation(welcomeLayout, 400);
        } else {
            welcomeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pages are told apart by fragment tag, not by index, because the members tab may be
        // missing.
        if (Objects.equal(adapter.getItem(position).getTag(), "tag.WorkspaceThreadListFragment")) {
            if (addMemberButton.getVisibility() == View.VISIBLE)
                AnimationHelper.translateDownAnim(addMemberButton, 400);
            AnimationHelper.translateUpAnim(createTopicButton, 400);
            // Each button's word goes with it.
            AnimationHelper.translateDownAnim(findViewById(R.id.add_member_word), 400);
            AnimationHelper.translateUpAnim(findViewById(R.id.create_topic_word), 400);
            setPagerTopMargin(0);
        } else if (Objects.equal(adapter.getItem(position).getTag(), "tag.WorkspaceMembersFragment")) {
            if (createTopicButton.getVisibility() == View.VISIBLE)
                AnimationHelper.translateDownAnim(createTopicButton, 400);
            AnimationHelper.translateUpAnim(addMemberButton, 400);
            AnimationHelper.translateDownAnim(findViewById(R.id.create_topic_word), 400);
            AnimationHelper.translateUpAnim(findViewById(R.id.add_member_word), 400);
            // The members tab and every other tab get a 48dp top margin on the pager, and the
            // thread list gets none.
            setPagerTopMargin(48);
        } else {
            // On media, engagement or any other tab, both buttons and their words slide away.
            if (addMemberButton.getVisibility() == View.VISIBLE)
                AnimationHelper.translateDownAnim(addMemberButton, 400);
            if (createTopicButton.getVisibility() == View.VISIBLE)
                AnimationHelper.translateDownAnim(createTopicButton, 400);
            AnimationHelper.translateDownAnim(findViewById(R.id.add_member_word), 400);
            AnimationHelper.translateDownAnim(findViewById(R.id.create_topic_word), 400);
            setPagerTopMargin(48);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Not used here...
    }

    /**
     * Sets the top margin on the params object and applies it to the pager.
     */
    private void setPagerTopMargin(int dp) {
        // Skipped while viewPager is null, for example after unbind. The pager's layout params
        // must be margin params for the cast to work.
        if (Optional.fromNullable(viewPager).isPresent()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
            params.topMargin = dpToPx(dp);
            viewPager.setLayoutParams(params);
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the screen's horizontal dpi over the 160 default and rounds. Example: 48dp at
        // an xdpi of 320 gives 96px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void onEventMainThread(ConnectionState state) {
        // On reconnect, engagement data is requested again, and the chart is reloaded if the
        // engagement tab is on screen.
        if (state == ConnectionState.Connected) {
            Timber.d("RPC_GET_ENGAGEMENT Connected");
            getDataEngagement();
            if (workspaceEngagementFragment.isVisible())
                workspaceEngagementFragment.getDataForLineChart();
        }
    }

    private void getDataEngagement() {
        // Only groups that show engagement ask for fresh data. refreshView applies the percentage
        // whenever the group row changes.
        if (groupDB.isShowEngagement())
            com.syvavia.Models.Group.queryForUpdate(groupDB.get_id());
    }

    private void setEngagementPercent(float percent) {
        LayerDrawable progressLayer = (LayerDrawable) progressResult.getProgressDrawable();
        Drawable progressView = progressLayer.findDrawableByLayerId(android.R.id.progress);
        // The tint for the progress layer is picked from the percentage.
        progressView.setColorFilter(WorkspaceManager.getColorResourceByPercentUse(getBaseContext(), percent), PorterDuff.Mode.SRC_IN);
        // Progress is the fraction times 100, truncated. Example: 0.425 becomes 42.
        progressResult.setProgress((int) (percent * 100));
    }

    public void subscribGroupCall(String gid) {
        // Sorted newest first, so first() is the latest call. Empty or invalid result sets never
        // reach onNext, so the bar keeps its current state until the group has a call record.
        getRealm().where(VoipCallDB.class).equalTo("gid", gid)
                .findAllSortedAsync("createdAt", Sort.DESCENDING).asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                .filter(RealmUtil.filterNotEmptyRealmResults())
                .map(new Func1<RealmResults<VoipCallDB>, VoipCallDB>() {
                    @Override
                    public VoipCallDB call(RealmResults<VoipCallDB> voipCallDBs) {
                        return voipCallDBs.first();
                    }
                })
                .compose(getProvider().bindToLifecycle())
                .subscribe(new BaseObserver<VoipCallDB>() {
                    @Override
                    public void onNext(final VoipCallDB voipCallDB) {
                        // The call menu item is disabled while a call is active and enabled again
                        // once the latest call is not active.
                        isShowCallbar = voipCallDB.isActive();
                        MenuItem callMenu = toolbar.getMenu().findItem(R.id.callGroup);
                        if (callMenu != null) setEnabledCallMenu(callMenu, !isShowCallbar);
                        if (voipCallDB.isActive()) {
                            activityBar.setVisibility(View.VISIBLE);
                            activityBar.setBackgroundColor(CustomNetworkValues.ThemeColor());
                            messageData.setText(groupDB != null ? groupDB.getName() : "");
                            // Each emission for an active call sets a new listener, replacing the
                            // previous one, so joining always uses the newest call's id and mode.
                            // Microphone and camera permission are requested first.
                            joinCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    RxPermissions.getInstance(WorkspaceActivity.this)
                                            .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                                            .subscribe(new PermissionObserver(WorkspaceActivity.this, v) {
                                                @Override
                                                public void onGrant() {
                                                    VoipManager.joinGroupCall(voipCallDB.get_id(), voipCallDB.getMode());
                                                }
                                            });

                                }
                            });
                        } else {
                            // With no active call, the bar is hidden.
                            activityBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * A disabled item stays visible but dimmed: its title shows in the toolbar's disabled text
     * colour.
     */
    private void setEnabledCallMenu(MenuItem menuItem, boolean enable) {
        // A null item is ignored. Otherwise the enabled state is set to match enable.
        if (menuItem != null) {
            if (enable) {
                menuItem.setEnabled(true);
            } else {
                menuItem.setEnabled(false);
            }
        }
    }
}
