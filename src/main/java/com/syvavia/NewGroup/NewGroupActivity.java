/*
 * Builds a screen for picking people and creating a group from them. Typing two or more characters
 * in the search bar runs a user search, and its results replace the paged list; fewer characters
 * bring back the full list, which loads more users when its last row scrolls into view. Tapping a
 * row or its icon toggles that user in selectedUsers. Every change removes and redraws the name
 * bubbles at the front of the flow layout, ahead of the search bar. The create button sends the
 * selection, an optional uploaded cover picture URL and a name to GroupViewController, while
 * subclasses supply the reachability rule and may change the type or name.
 */
package com.syvavia.NewGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvavia.Collections.UserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public abstract class NewGroupActivity extends BaseActivity implements NewGroupPeopleAdapter.PeopleAdapterOptionProvider, NewGroupPeopleAdapter.IconClickListener  {

    private static final String TAG = "NEW_GROUP_ACTIVITY";
    /**
     * Kept in selection order, and index i matches bubble view i in flowLayout and that bubble's
     * tag, which removal relies on.
     */
    protected ArrayList<UserDB> selectedUsers = new ArrayList<>();

    private ScrollView boundedScrollView;
    private FlowLayout flowLayout;
    protected EditText searchBar;
    private Toolbar toolbar;

    private String picture;
    private ImageView groupCoverPhoto;
    private ProgressBar footerProgressBar;
    private ProgressBar progressBar;
    private EditText groupName;

    private NewGroupPeopleAdapter adapter;
    private UserCollection collection;

    /**
     * The bubble currently showing its remove button, or null when none is open.
     */
    private View selectedBubble;
    private View createGroup;
    private TextView createText;
    private ProgressBar submitProgressBar;
    private UserSearchResults userSearchResults;

    /**
     * True while search results replace the paged list; it stops load-more on scroll and stops
     * refreshView. It is volatile so that writes from listener callbacks are seen by other
     * threads.
     */
    private volatile boolean showingFilteredResults = false;

    /**
     * Passed to the adapter, which decides with it whether a user can be picked.
     */
    abstract protected NewGroupPeopleAdapter.ReachabilityPermission getReachabilityPermission();

    /**
     * Default group type. NewGroupChatActivity instead derives the type from how many people are
     * selected.
     */
    protected int getGroupType() {
        return GroupType.Private;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_group);

        // The toolbar
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        this.setSupportActionBar(this.toolbar);

        // The selected users and the search bar
        flowLayout = (FlowLayout) this.findViewById(R.id.selectedUsers);
        searchBar = (EditText) flowLayout.findViewById(R.id.searchBar);

        userSearchResults = new UserSearchResults(getRealm());
        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Zero or one character clears the filter and cancels any pending search, so a
                // one-letter query never runs; for example, "a" shows the full list and "ab"
                // starts a search.
                if (s.length() <= 1) {
                    showingFilteredResults = false;
                    adapter.showFilteredResults(null);
                    userSearchResults.cancelSearch();
                } else {
                    userSearchResults.search(s.toString(), new UserSearchResults.UserSearchResultCallback() {
                        @Override
                        public void onResult(String err, List<UserDB> results) {
                            // Errors are only logged, so the previous list stays on screen.
                            if (!TextUtils.isEmpty(err)) {
                                Log.e(TAG, "ERROR searching users: " + err);
                            } else {
                                showingFilteredResults = true;
                                adapter.showFilteredResults(results);
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        searchBar.requestFocus();

        boundedScrollView = (ScrollView) findViewById(R.id.boundedScrollView);
        // Tapping free space in the bubble area focuses the search bar and closes any open remove
        // button.
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.requestFocus();
                Utilities.showKeyboard(searchBar);
                hideRemoveConfirm();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        groupCoverPhoto = (ImageView) findViewById(R.id.groupCoverPhoto);
        View cameraButton = findViewById(R.id.cameraButton);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraGalleryDialogFragment dialog = CameraGalleryDialogFragment.newInstance(null);
                dialog.show(getSupportFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
            }
        });

        ImageView cameraIcon = (ImageView) findViewById(R.id.cameraIcon);
        cameraIcon.setColorFilter(ColorFilters.ActionColor());
        groupName = (EditText) findViewById(R.id.groupName);

        collection = new UserCollection();
        adapter = new NewGroupPeopleAdapter(this, getRealm(), collection, getReachabilityPermission());
        adapter.setIconClickListener(this);
        adapter.setOptionProvider(this);

        StickyListHeadersListView listView = (StickyListHeadersListView) this.findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hide the keyboard if you scroll down to view the list of friends.
                Utilities.hideKeyboard(getCurrentFocus());
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is visible; for example, first 10 +
                // visible 5 == total 15 triggers it. It is skipped while search results are shown.
                if (!showingFilteredResults && visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    collection.loadMoreUsers();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                final UserDB userDB = (UserDB) adapterView.getItemAtPosition(pos);
                // The own account and users the adapter marks unreachable can't be picked.
                if (new User(getRealm(), userDB).isSelf() || !adapter.isUserReachable(userDB))
                    Timber.e("User is self or not reachable. No selection.");
                else {
                    // If a remove button was open, this tap only closes it and selects nothing.
                    if(hideRemoveConfirm())
                        return;
                    selectUser(userDB);
                }
            }
        });
        listView.setAreHeadersSticky(false);

        // If a network call, this progress bar will need to be shown.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_progress, null, false);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        // The footer is added as a non-selectable row before setAdapter, and onEventMainThread
        // toggles its spinner.
        listView.addFooterView(footer, null, false);

        listView.setAdapter(adapter);

        this.createGroup = this.findViewById(R.id.create);
        // setBackground exists only from Jelly Bean, so older versions use the older setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.createGroup.setBackground(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        }
        else {
            this.createGroup.setBackgroundDrawable(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        }
        this.createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        this.createText = (TextView) this.findViewById(R.id.createText);
        this.submitProgressBar = (ProgressBar) this.findViewById(R.id.submitProgressBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering before the initial load lets the collection's query-state events reach
        // setFooter from the first query; the registration is undone in onStop.
        collection.queryStateEventBus.register(this);
        collection.setupAndLoadInitialData(getRealm());
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.hideKeyboard(this.getCurrentFocus());
    }

    @Override
    public void onStop() {
        super.onStop();
        collection.queryStateEventBus.unregister(this);
        // Dropped on stop so that a bubble from before stopping isn't treated as open afterwards.
        this.selectedBubble = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cleanUp();
    }

    /**
     * Event bus handler for query-state changes, which maps Querying to a visible footer spinner
     * and any other state to a hidden one.
     */
    public void onEventMainThread(final QueryState state) {
        this.setFooter(state);
    }

    public void setFooter(final QueryState state) {
        // Does nothing when the inherited stopped flag is set.
        if (!stopped) {
            Utilities.runOnUIThread(this, new Runnable() {
                @Override
                public void run() {
                    footerProgressBar.setVisibility(state == QueryState.Querying ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Resets the adapter to the unfiltered list so the selection marks redraw, and does nothing
     * while search results are shown.
     */
    public void refreshView() {
        if (!stopped && !showingFilteredResults) {
            Utilities.runOnUIThread(this, new Runnable() {
                @Override
                public void run() {
                    adapter.showFilteredResults(null);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Cancelled picks are ignored. The first callback receives the uploaded URL, and the
        // second shows a local thumbnail as the cover preview.
        if (resultCode == Activity.RESULT_OK) {
            progressBar.setVisibility(View.VISIBLE);
            ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent, new ImageService.FilePickerCallback() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    // A null url means the upload failed, so picture keeps its previous value and
                    // an error dialog appears unless the activity is stopped.
                    if (url != null) {
                        picture = url;
                    } else if (!stopped) {
                        getSupportFragmentManager().beginTransaction()
                                .add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)),
                                        "com.syvavia.eko.ERROR_DIALOG")
                                .commitAllowingStateLoss();
                    }
                }
            }, new ImageService.ThumbnailCallback() {
                @Override
                public void run() {
                    GlideUtil.load(getApplicationContext(), thumbnail.getPath())
                            .into(groupCoverPhoto);
                    groupCoverPhoto.setVisibility(View.VISIBLE);
                }
            }, this, null);
        }
    }

    protected String createGroupName() {
        String name = groupName.getText().toString();
        // A blank name falls back to one built from the account's own user followed by the
        // selected users.
        if (TextUtils.isEmpty(name)) {
            List<UserDB> users = new ArrayList<>();
            users.add(AccountDBGetter.with().first().get().getUser());
            users.addAll(selectedUsers);
            name = GroupViewController.createGroupName(users);
        }

        return name;
    }

    protected List<UserDB> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * true disables the button, dims it to 0.8 and swaps its label for a spinner; false restores
     * all three.
     */
    protected void showProgressBar(boolean status) {
        if (status) {
            createGroup.setEnabled(false);
            createGroup.setAlpha(0.8f);
            createText.setVisibility(View.GONE);
            submitProgressBar.setVisibility(View.VISIBLE);
        } else {
            createGroup.setEnabled(true);
            createGroup.setAlpha(1.0f);
            createText.setVisibility(View.VISIBLE);
            submitProgressBar.setVisibility(View.GONE);
        }
    }

    private void createGroup() {
        // An empty selection shows an error on the search bar instead of creating anything.
        if (selectedUsers.size() == 0) {
            searchBar.setError(getString(R.string.general_empty_error));
        } else {
            showProgressBar(true);
            // picture is null if no cover image was uploaded. Failing or cancelling re-enables
            // the button.
            GroupViewController.createGroup(getRealm(), getGroupType(),
                    createGroupName(), selectedUsers, picture,
                    false, new GroupViewController.CallbackWithErrorAndGroupIdCompat(this) {
                        @Override
                        public void run(boolean success, String error, String groupId) {
                            // Runs the base callback handling first, then re-enables the button on
                            // failure so the user can retry.
                            super.run(success, error, groupId);
                            if (!success) showProgressBar(false);
                        }

                        @Override
                        protected void onCancelCreateGroupCompat() {
                            showProgressBar(false);
                        }
                    });
        }
    }

    protected void navigateToGroup(String groupId) {
        Intent intent;
        // Fast-chat types open the group's general discussion thread directly, and other types
        // open the workspace with the group id. Either way, finish() closes this screen.
        if (GroupType.FAST_CHAT_GROUPS.contains(getGroupType())) {
            ThreadDB discussionThread = Group.getGeneralDiscussionThread(getRealm(), groupId);
            intent = new OpenThreadIntent(this).withId(discussionThread.get_id());
            startActivity(intent);
        } else {
            intent = new Intent(this, WorkspaceActivity.class);
            intent.putExtra("com.syvavia.eko.GROUP_ID", groupId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean isUserSelected(UserDB userDB) {
        return indexOfSelectedUser(userDB) > -1;
    }

    @Override
    public void onIconClick(String userId) {
        // Icon clicks pass only an id, so the user is looked up before the same self and
        // reachability checks that row taps use.
        UserDB userDB = UserDBGetter.with()._idEqualTo(userId).get(getRealm());
        if(new User(getRealm(), userDB).isSelf() || !adapter.isUserReachable(userDB)) {
            Timber.e("User is self or not reachable. No selection.");
        } else {
            // A click that closes an open remove button selects nothing. Clearing the flag first
            // lets refreshView run after the selection changes.
            if(!hideRemoveConfirm()) {
                showingFilteredResults = false;
                selectUser(userDB);
            }
        }
    }

    /**
     * Returns true when a remove button was open and is now closed, so callers can treat the tap
     * as a dismissal.
     */
    private boolean hideRemoveConfirm() {
        if(selectedBubble != null) {
            TextView name = (TextView) selectedBubble.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            ((TextView)selectedBubble.findViewById(R.id.removeBubble)).setVisibility(View.GONE);
            selectedBubble = null;
            return true;
        }
        return false;
    }

    private void showRemoveConfirm(View parentView) {
        this.selectedBubble = parentView;
        TextView name = (TextView) parentView.findViewById(R.id.name);
        name.setVisibility(View.INVISIBLE);
        TextView removeBubble = (TextView) parentView.findViewById(R.id.removeBubble);
        // Sizing the button to the hidden name's width keeps the bubble the same size.
        removeBubble.setWidth(name.getWidth());
        removeBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean returnFocus = groupName.hasFocus();
                // The bubble's tag holds its index in selectedUsers, set in drawSelectedUsers.
                deleteUserAtIndex((int)((View)view.getParent()).getTag());
                if(returnFocus)
                    groupName.requestFocus();
            }
        });
        removeBubble.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the user: one already selected is removed, and otherwise the user is appended and
     * every bubble is redrawn. Clearing the search bar afterwards also resets any filter through
     * the text watcher.
     */
    protected void selectUser(UserDB user) {
        boolean returnFocus = groupName.hasFocus();
        int idx = indexOfSelectedUser(user);
        if(idx > -1) {
            deleteUserAtIndex(idx);
        } else {
            // Bubbles are the first selectedUsers.size() children, ahead of the search bar, so
            // they must be removed before the list grows.
            flowLayout.removeViews(0, selectedUsers.size());
            selectedUsers.add(user);
            drawSelectedUsers();
            refreshView();
            this.searchBar.setError(null);
        }
        if(returnFocus)
            groupName.requestFocus();
        searchBar.setText("");
    }

    private void drawSelectedUsers() {
        for (int index = 0; index < selectedUsers.size(); index++) {
            // Each bubble is inserted at its own index, so the search bar stays last. Scrolling to
            // the bottom afterwards keeps the newest bubble and the search bar in view.
            View view = LayoutInflater.from(this).inflate(R.layout.bubble_user_fullname, null);
            view.setTag(index);
            TextView name = (TextView) view.findViewById(R.id.name);
            int leftRight = Utilities.dp(10, this);
            int topBottom = Utilities.dp(6, this);
            name.setPadding(leftRight, topBottom, leftRight, topBottom);
            name.setText(new User(getRealm(), selectedUsers.get(index)).fullName());
            name.getBackground().setColorFilter(ColorFilters.ThemeColor());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideRemoveConfirm();
                    showRemoveConfirm((View) view.getParent());
                }
            });
            flowLayout.addView(view, index);
        }
        boundedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    protected final void deleteLastSelected() {
        if(selectedUsers.size() != 0)
            deleteUserAtIndex(selectedUsers.size() - 1);
    }

    private void deleteUserAtIndex(int index) {
        // Removal uses the old count before the list shrinks; for example, with 3 users, children
        // 0 to 2 are removed and 2 bubbles are redrawn.
        flowLayout.removeViews(0, selectedUsers.size());
        selectedUsers.remove(index);
        drawSelectedUsers();
        refreshView();
        this.selectedBubble = null;
        searchBar.setText("");
    }

    /**
     * Compares by id, so a different UserDB object for the same user still matches; returns -1
     * when the user is absent.
     */
    private int indexOfSelectedUser(UserDB userDB) {
        for(int i = 0; i < selectedUsers.size(); ++i) {
            if((userDB.get_id()).equals(selectedUsers.get(i).get_id())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                // Delete on an empty, focused search bar removes the last bubble, like backspacing
                // over a token.
                if (searchBar.hasFocus() && searchBar.getText().length() == 0) {
                    deleteLastSelected();
                }
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow acts as back, and every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }
}
