/*
 * Lets the user pick users from a paged list or from a text search, then returns their ids with
 * RESULT_OK under the "users" extra. On the first onStart it builds the search, the user
 * collection, the adapter and the list, then reselects ids passed in the starting intent; later
 * starts only re-register on the collection's query-state bus, and onStop unregisters it.
 * Selections live in selectedUsers and are mirrored as bubble views at the front of flowLayout;
 * every add or remove clears those bubbles and redraws them, so each bubble's tag equals its list
 * index. Tapping a bubble swaps its name for a remove button, and while one is open the next list
 * or icon tap only closes it. Typing two or more characters switches the list to search results
 * and pauses paging and full-list refreshes.
 */
package com.syvavia.NewGroup;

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
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Collections.UserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenRecipientChooserIntent;
import com.syvavia.realm.UserDBGetter;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class RecipientChooserActivity extends BaseActivity implements NewGroupPeopleAdapter.PeopleAdapterOptionProvider,
        NewGroupPeopleAdapter.IconClickListener, TextWatcher, AbsListView.OnScrollListener {
    private static final String TAG = "RECIPIENT_CHOOSER";

    @Bind(R.id.searchBar) EditText searchBar;
    @Bind(R.id.selectedUsers) FlowLayout flowLayout;
    @Bind(R.id.boundedScrollView) ScrollView boundedScrollView;
    @Bind(R.id.progressBar) ProgressBar progressBar;
    @Bind(R.id.submitProgressBar) ProgressBar submitProgressBar;
    @Bind(R.id.createText) TextView createText;
    @Bind(R.id.create) View createGroup;
    @Bind(R.id.groupCoverPhoto) ImageView groupCoverPhoto;
    @Bind(R.id.groupName) EditText groupName;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.listView) StickyListHeadersListView listView;
    @Bind(R.id.groupDataContainer) View mGroupDataView;

    private NewGroupPeopleAdapter adapter;
    private UserCollection collection;
    private UserSearchResults userSearchResults;

    private int maxUsers;

    private ProgressBar footerProgressBar;

    /**
     * Subclasses can override this to return another group type; this class always returns
     * Private.
     */
    protected int getGroupType() {
        return GroupType.Private;
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_new_group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presentToolBar();
        // The group name and cover area is hidden because this screen only chooses recipients.
        mGroupDataView.setVisibility(View.GONE);

        // setBackground needs API 16, so older versions use the deprecated setBackgroundDrawable
        // with the same selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            createGroup.setBackground(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        else
            createGroup.setBackgroundDrawable(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));

        // The limit is compared against the number of bubbles in flowLayout on each list or icon
        // tap.
        maxUsers = OpenRecipientChooserIntent.getMaxUserSize(getIntent());
        // The create button returns the selection to the caller instead of creating a group.
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSelectedUsers();
            }
        });
    }

    private void presentToolBar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.forms_recipient);
    }

    private void setupSearchView() {
        // userSearchResults must exist before the text listener is added, because onTextChanged
        // calls it.
        userSearchResults = new UserSearchResults(getRealm());
        searchBar.addTextChangedListener(this);
        searchBar.requestFocus();
    }

    private void setupUserColliection() {
        collection = new UserCollection();
        // Registration happens before the initial load, so the Querying state of that load can
        // reach setFooter.
        collection.queryStateEventBus.register(this);
        collection.setupAndLoadInitialData(getRealm());

        // The adapter wraps the collection and must exist before setupListview, which attaches it
        // to the list.
        adapter = new NewGroupPeopleAdapter(this, getRealm(), collection, NewGroupPeopleAdapter.ReachabilityPermission.Team);
        adapter.setIconClickListener(this);
        adapter.setOptionProvider(this);
    }

    private void setupListview() {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                UserDB user = (UserDB)parent.getItemAtPosition(i);
                // The user's own entry and unreachable users are ignored.
                if (new User(getRealm(), user).isSelf() || !adapter.isUserReachable(user)) {
                    Timber.e("User is self or not reachable. No selection.");
                    return;
                }

                // A tap while a remove button is open only closes that button.
                if(!hideRemoveConfirm()) {
                    // The check runs before selectUser, so at the limit a tap on an already
                    // selected user is refused instead of toggling that user off.
                    if(flowLayout.getChildCount() > maxUsers) {
                        ErrorDialogFragmentV4.create("Cannot select more than 20 recipients").show(getSupportFragmentManager(), "");
                    }
                    else {
                        selectUser(user);
                    }
                }
            }
        });

        listView.setAreHeadersSticky(false);

        // The footer spinner is added as non-selectable and is shown by setFooter only while the
        // collection is querying.
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_progress, null, false);
        footerProgressBar = (ProgressBar)footer.findViewById(R.id.progressBar);
        listView.addFooterView(footer, null, false);

        // The footer is added before the adapter is set, because older ListView versions only
        // accept footers added before setAdapter.
        listView.setAdapter(adapter);
    }

    private void restoreSelectedUsers() {
        // Each id is looked up asynchronously and its first result is selected; because selectUser
        // toggles, a duplicate id in the list would select that user and then deselect them.
        ArrayList<String> userIds = OpenRecipientChooserIntent.getSelectedUserIds(getIntent());
        if (userIds != null) {
            for (String userId : userIds) {
                UserDBGetter.with()._idEqualTo(userId)
                        .getAsync(getRealm())
                        .first()
                        .compose(getProvider().bindToLifecycle())
                        .subscribe(new BaseObserver<UserDB>() {
                            @Override
                            public void onNext(UserDB user) {
                                selectUser(user);
                            }
                });
            }
        }
    }

    /**
     * Tapping the bubble area focuses the search bar, opens the keyboard and closes any open
     * remove button.
     */
    @OnClick(R.id.selectedUsers) public void didClickFlowButton() {
        searchBar.requestFocus();
        Utilities.showKeyboard(searchBar);

        hideRemoveConfirm();
    }

    /**
     * Adapter and collection are built on the first start; bus registration is made on every
     * start. onStop unregisters the bus registration made here.
     */
    @Override protected void onStart() {
        super.onStart();

        // A null adapter means this is the first start; the setup calls run in this order because
        // each one uses what the previous call built.
        if (adapter == null) {
            setupSearchView();
            setupUserColliection();
            setupListview();
            restoreSelectedUsers();
        }
        else {
            collection.queryStateEventBus.register(this);
        }
    }

    @Override public void onResume() {
        super.onResume();

        // The keyboard is hidden on resume even though setupSearchView gave the search bar focus.
        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override public void onStop() {
        super.onStop();
        // This pairs with the registration made in onStart; clearing selectedBubble keeps the next
        // tap from being taken as a dismissal.
        collection.queryStateEventBus.unregister(this);
        selectedBubble = null;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        adapter.cleanUp();
    }

    /**
     * Receives QueryState posts from the collection's bus while registered and passes them to the
     * footer.
     */
    public void onEventMainThread(QueryState state) {
        setFooter(state);
    }

    /**
     * The change is posted to the UI thread and is skipped once stopped is set.
     */
    public void setFooter(final QueryState state) {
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
     * This is true while the list shows search results, which blocks paging in onScroll and
     * full-list reloads in refreshView; it is volatile because callbacks and posted runnables read
     * and write it.
     */
    private volatile boolean showingFilteredResults = false;
    /**
     * Passing null to showFilteredResults restores the full collection in the list.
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

    /**
     * A null list gives null, and null entries are skipped; for example, [a, null, b] gives [a's
     * id, b's id].
     */
    protected ArrayList<String> getSelectedUserIds(ArrayList<UserDB> users) {
        ArrayList<String> uids = null;

        if (users != null) {
            uids = new ArrayList<>();
            for (UserDB user : users) {
                if (user != null) {
                    uids.add(user.get_id());
                }
            }
        }

        return uids;
    }

    /**
     * While shown, the create button is disabled and dimmed, and its label is replaced by the
     * spinner.
     */
    protected void showProgressBar(boolean show) {
        if (show) {
            createGroup.setEnabled(false);
            createGroup.setAlpha(0.8f);
            createText.setVisibility(View.GONE);
            submitProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            createGroup.setEnabled(true);
            createGroup.setAlpha(1.0f);
            createText.setVisibility(View.VISIBLE);
            submitProgressBar.setVisibility(View.GONE);
        }
    }

    private void returnSelectedUsers() {
        // An empty selection shows an error on the search bar instead of returning.
        if (selectedUsers.size() == 0) {
            searchBar.setError(getString(R.string.general_empty_error));
            return;
        }
        // The ids are in selection order.
        setResult(RESULT_OK, new Intent().putExtra("users", getSelectedUserIds(selectedUsers)));
        finish();
    }

    /******* CHOOSER STUFF ***********/

    protected ArrayList<UserDB> selectedUsers = new ArrayList<>();

    @Override
    public boolean isUserSelected(UserDB user) {
        // Matching is by id, not by object identity.
        return indexOfSelectedUser(user) > -1;
    }

    @Override
    public void onIconClick(String userId) {
        // The user is read synchronously by id; reachability is taken from the user's own flag
        // instead of the adapter.
        final UserDB user = UserDBGetter.with()._idEqualTo(userId).get();

        if (new User(getRealm(), user).isSelf() || !user.isReachabilityPermissionTeam()) {
            Timber.e("User is self or not reachable. No selection.");
            return;
        }

        if(!hideRemoveConfirm()) {
            // This is cleared before selecting so that refreshView, called inside selectUser, is
            // not skipped.
            showingFilteredResults = false;
            if(flowLayout.getChildCount() > maxUsers) {
                ErrorDialogFragmentV4.create("Cannot select more than 20 recipients").show(getSupportFragmentManager(), "");
            }
            else {
                selectUser(user);
            }
        }
    }

    /**
     * This is the bubble whose remove button is showing, or null when none is open.
     */
    private View selectedBubble;

    /**
     * It returns true only when it closed an open remove button; callers use this to treat the tap
     * as consumed.
     */
    private boolean hideRemoveConfirm() {
        if (selectedBubble != null) {
            TextView name = (TextView) selectedBubble.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            ((TextView)selectedBubble.findViewById(R.id.removeBubble)).setVisibility(View.GONE);
            selectedBubble = null;
            return true;
        }
        else {
            return false;
        }
    }

    private void showRemoveConfirm(View convertView) {
        selectedBubble = convertView;

        TextView name = (TextView) convertView.findViewById(R.id.name);
        // INVISIBLE keeps the name's space, and the remove button is given the same width, so the
        // bubble does not change size.
        name.setVisibility(View.INVISIBLE);

        TextView removeButton = (TextView)convertView.findViewById(R.id.removeBubble);
        removeButton.setWidth(name.getWidth());
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing and redrawing bubbles can move focus, so groupName gets focus back if
                // it had it.
                boolean restoreActualFocus = groupName.hasFocus();
                // The parent is the bubble root, whose tag is its index set in drawSelectedUsers.
                View parent = (View)(view.getParent());
                deleteUserAtIndex((Integer)parent.getTag());
                if (restoreActualFocus)
                    groupName.requestFocus();
            }
        });
        removeButton.setVisibility(View.VISIBLE);
    }

    protected void selectUser(UserDB user) {
        boolean restoreActualFocus = groupName.hasFocus();
        // Selecting an already selected user removes that user instead, so this method toggles.
        int idx = indexOfSelectedUser(user);
        if (idx > -1) {
            deleteUserAtIndex(idx);
        }
        else {
            // The bubbles occupy exactly the first selectedUsers.size() children of flowLayout, so
            // this removes only them before the full redraw.
            flowLayout.removeViews(0, selectedUsers.size());
            selectedUsers.add(user);
            drawSelectedUsers();

            refreshView();

            // Any "empty selection" error set by returnSelectedUsers is cleared.
            searchBar.setError(null);
        }

        if (restoreActualFocus)
            groupName.requestFocus();

        // Clearing the text fires onTextChanged with length 0, which restores the full list and
        // cancels any search.
        searchBar.setText("");
    }

    private void drawSelectedUsers() {
        for (int i = 0; i < selectedUsers.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);

            View view = inflater.inflate(R.layout.bubble_user_fullname, null);
            // The tag is the bubble's index in selectedUsers, which the remove button passes to
            // deleteUserAtIndex.
            view.setTag(i);

            TextView name = (TextView)view.findViewById(R.id.name);
            name.getBackground().setColorFilter(ColorFilters.ThemeColor());
            // Padding is 10dp horizontally and 6dp vertically, converted to pixels for this
            // screen.
            int px10 = Utilities.dp(10, this);
            int px6 = Utilities.dp(6, this);
            name.setPadding(px10, px6, px10, px6);
            name.setText(new User(getRealm(), selectedUsers.get(i)).fullName());

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideRemoveConfirm();
                    showRemoveConfirm((View)(view.getParent()));
                }
            });

            // Inserting at index i keeps the bubbles ahead of any other children of flowLayout.
            flowLayout.addView(view, i);
        }

        // The scroll view moves to the bottom so the newest bubbles stay visible.
        boundedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * This is called when the delete key is pressed with an empty search bar, and does nothing if
     * no user is selected.
     */
    protected final void deleteLastSelected() {
        if (selectedUsers.size() == 0)
            return;

        deleteUserAtIndex(selectedUsers.size() - 1);
    }

    private void deleteUserAtIndex(int index) {
        flowLayout.removeViews(0, selectedUsers.size());
        // After removal, the redraw gives the remaining bubbles new tags that match their new
        // indexes.
        selectedUsers.remove(index);
        drawSelectedUsers();

        refreshView();

        // The open bubble, if any, was removed along with the others.
        selectedBubble = null;

        searchBar.setText("");
    }


    private int indexOfSelectedUser(UserDB user) {
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (user.get_id().equals(selectedUsers.get(i).get_id())) return i;
        }

        return -1;
    }

    /******* KEY EVENT FOR KEYBOARD ***********/

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode){
            case KeyEvent.KEYCODE_DEL:
                // For example, with the search bar focused and empty, DEL removes the last bubble;
                // with text present, DEL only edits the text, and either way the key is reported
                // as handled.
                if (searchBar.hasFocus() && searchBar.getText().length() == 0) {
                    deleteLastSelected();
                }
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    /******* TEXTWATCHER ***********/

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // At 0 or 1 character the full list comes back and any pending search is cancelled.
        if (charSequence.length() <= 1) {
            showingFilteredResults = false;
            adapter.showFilteredResults(null);
            userSearchResults.cancelSearch();
            return;
        }

        userSearchResults.search(charSequence.toString(), new UserSearchResults.UserSearchResultCallback() {
            @Override
            public void onResult(String error, List<UserDB> users) {
                // On error the current list is left as it is.
                if (!TextUtils.isEmpty(error)) {
                    Log.e(TAG, "ERROR searching users: " + error);
                    return;
                }

                // This is set before the results are shown, so onScroll stops loading more pages.
                showingFilteredResults = true;
                adapter.showFilteredResults(users);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /******** LISTVIEW STUFF **********/

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any change in scroll state hides the keyboard.
        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page loads when the last row is visible; for example, first 30 plus visible 10
        // equals total 40.
        if (!showingFilteredResults &&  visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount)
            collection.loadMoreUsers();
    }
}
