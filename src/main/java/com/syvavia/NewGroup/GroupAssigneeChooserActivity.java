/*
 * A screen for picking members of one group, whose id comes from the launching intent, that
 * returns their ids in the result extra "users". Typing in the search bar filters the group's
 * users. Tapping a row toggles that user, and the select-all checkbox adds every user or clears
 * them all. Selected users appear as bubbles at the front of the flow layout, and every bubble is
 * rebuilt after each change so that bubble i, tagged i, always matches selectedUsers[i]. Tapping a
 * bubble swaps its name for a remove label. Pressing delete while the search bar is empty drops
 * the last selection.
 */
package com.syvavia.NewGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Collections.UserSearchResults;
import com.syvavia.Commendation.GroupUserCollectionSearchOnlyGroup;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.Users.GroupAssigneeViewAdapter;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenGroupAssigneeChooserIntent;
import com.syvavia.eko.intent.OpenRecipientChooserIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.UserDBGetter;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The activity is its own text watcher for the search bar, the collection's query-state delegate,
 * and the adapter's option provider; the adapter calls isUserSelected to mark rows.
 */
public class GroupAssigneeChooserActivity extends BaseActivity
        implements TextWatcher, GroupUserCollection.GroupUserQueryStateDelegate, GroupAssigneeViewAdapter.AsigneeAdapterOptionProvider {
    private static final String TAG = "ASSIGNEE_CHOOSER";

    @Bind(R.id.searchBar)
    EditText searchBar; // edittext for search

    @Bind(R.id.selectedUsers)
    FlowLayout flowLayout; // a tag ui for selected user

    @Bind(R.id.boundedScrollView)
    ScrollView boundedScrollView;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.submitProgressBar)
    ProgressBar submitProgressBar;

    @Bind(R.id.createText)
    TextView createText;

    @Bind(R.id.create)
    View createGroup;

    @Bind(R.id.groupCoverPhoto)
    ImageView groupCoverPhoto;

    @Bind(R.id.groupName)
    EditText groupName;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.groupDataContainer)
    View mGroupDataView;

    @Bind(R.id.select_all_checkbox)
    CheckBox checkBox;

    @OnClick(R.id.selectedUsers)
    public void didClickFlowButton() {
        // Tapping the bubble area moves typing to the search bar and closes any remove label that
        // is open.
        searchBar.requestFocus();
        Utilities.showKeyboard(searchBar);
        hideRemoveConfirm();
    }

    /**
     * Holds the one bubble whose remove label is showing, or null when none is open.
     */
    private View selectedBubble;

    private GroupUserCollectionSearchOnlyGroup collection; //user data container

    private UserSearchResults userSearchResults;

    private GroupAssigneeViewAdapter adapter; // listview adapter

    private ProgressBar footerProgressBar;

    /**
     * Its order is the bubble order, and list indices double as the bubble view tags.
     */
    protected ArrayList<UserDB> selectedUsers = new ArrayList<UserDB>(); // selected user

    private volatile boolean showingFilteredResults = false;

    /**
     * Read from the intent in onCreate and handed to the collection during setup in onStart.
     */
    private boolean isIncludeMySelf = true; // whether the current user is included in the list

    /**
     * Subclasses override this to choose a different kind of group.
     */
    protected int getGroupType() {
        return GroupType.Private;
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_assignee_group_chooser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presentToolBar();
        isIncludeMySelf = OpenGroupAssigneeChooserIntent.getIncludeMySelf(getIntent());
        // The group name and cover area is hidden because this screen only picks users.
        mGroupDataView.setVisibility(View.GONE);
        // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            createGroup.setBackground(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        } else {
            createGroup.setBackgroundDrawable(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        }

        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        userSearchResults = new UserSearchResults(getRealm());
        searchBar.addTextChangedListener(this);
        searchBar.requestFocus();
    }

    private void setupUserColliection() {
        collection = new GroupUserCollectionSearchOnlyGroup();
        collection.setIncludeMySelf(isIncludeMySelf);
        collection.setQueryStateDelegate(this);
        // Loads the group whose id the intent carries, and its users become the searchable list.
        // This runs before the adapter receives the collection.
        collection.setupAndLoadInitialDataForGroup(GroupDBGetter.with()._idEqualTo(OpenGroupAssigneeChooserIntent.getGroupId(getIntent())).get(getRealm()));
        adapter = new GroupAssigneeViewAdapter(this);
        // The adapter is put in display-only mode; selection state comes from isUserSelected
        // instead.
        adapter.setOnlyDisplay(true);
        adapter.setCollection(collection);
        adapter.setAsigneeAdapterOptionProvider(this);
    }

    private void setupListview() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                UserDB userDB = (UserDB) adapterView.getItemAtPosition(pos);
                // While a remove label is open, the first row tap only closes it. A second tap is
                // needed to select.
                if (!hideRemoveConfirm()) {
                    selectUser(userDB);
                }
            }
        });
        // The layout's progress bar serves as the list footer indicator that setFooter toggles.
        footerProgressBar = progressBar;
        listView.setAdapter(adapter);
    }

    private void restoreSelectedUsers() {
        ArrayList<String> userIds = OpenRecipientChooserIntent.getSelectedUserIds(getIntent());
        if (userIds != null) {
            for (String userId : userIds) {
                // Each preselected id is looked up asynchronously, and first() takes a single
                // result. The lifecycle binding drops the result if the activity has ended.
                UserDBGetter.with()._idEqualTo(userId).getAsync(getRealm())
                        .first()
                        .compose(getProvider().<UserDB>bindToLifecycle())
                        .subscribe(new BaseObserver<UserDB>() {
                            @Override
                            public void onNext(UserDB user) {
                                // The index check is needed because selectUser toggles: without
                                // it, a user who is already selected would be removed.
                                if (indexOfSelectedUser(user) < 0) selectUser(user);
                            }
                        });
            }
        }
    }

    /**
     * Built on the first start only. Order matters. The collection must exist before the adapter
     * is set on the list. Restoring comes last because selectUser uses the adapter and the
     * collection.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (adapter == null) {
            setupSearchView();
            setupUserColliection();
            setupListview();
            restoreSelectedUsers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any keyboard left open by the focused view when the screen returns.
        Utilities.hideKeyboard(getCurrentFocus());
    }

    @Override
    public void onStop() {
        super.onStop();

        selectedBubble = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only once onStart has run its setup.
        adapter.cleanUp();
    }

    public void onEventMainThread(QueryState state) {
        // Handles a QueryState posted to the main thread by passing it to setFooter.
        setFooter(state);
    }

    public void setFooter(final QueryState state) {
        // Once stopped, updates are skipped. Posting through runOnUIThread lets callers on other
        // threads use this method.
        if (!stopped)
            Utilities.runOnUIThread(this, new Runnable() {
                @Override
                public void run() {
                    footerProgressBar.setVisibility(state == QueryState.Querying ? View.VISIBLE : View.GONE);
                }
            });
    }

    public void refreshView() {
        if (!stopped) {
            if (showingFilteredResults) {
            }
        }
    }

    protected ArrayList<String> getSelectedUserIds(ArrayList<UserDB> users) {
        // A null list gives null, and null entries are skipped; for example [A, null, B] becomes
        // [idA, idB].
        ArrayList<String> ids = null;
        if (users == null) {
            ids = null;
        } else {
            ids = new ArrayList<String>();
            for (UserDB user : users) {
                if (user != null) {
                    ids.add(user.get_id());
                }
            }
        }
        return ids;
    }

    private void returnSelectedUsers() {
        // An empty selection shows an error on the search bar and keeps the screen open.
        if (selectedUsers.size() == 0) {
            searchBar.setError(getString(R.string.general_empty_error));
        } else {
            // The ids keep the order of selectedUsers.
            final Intent resultIntent = new Intent().putExtra("users", getSelectedUserIds(selectedUsers));

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Returns true when a remove label was open, so callers can treat the tap as used up by
     * closing it.
     */
    private boolean hideRemoveConfirm() {
        boolean handled = false;
        if (selectedBubble != null) {
            TextView name = (TextView) selectedBubble.findViewById(R.id.name);
            name.setVisibility(View.VISIBLE);
            TextView remove = (TextView) selectedBubble.findViewById(R.id.removeBubble);
            remove.setVisibility(View.GONE);
            selectedBubble = null;
            handled = true;
        }
        return handled;
    }

    private void showRemoveConfirm(View parentView) {
        selectedBubble = parentView;
        TextView name = (TextView) selectedBubble.findViewById(R.id.name);
        // The name is made INVISIBLE rather than GONE so it still holds its width. The remove
        // label copies that width, so the bubble keeps its size.
        name.setVisibility(View.INVISIBLE);
        TextView remove = (TextView) selectedBubble.findViewById(R.id.removeBubble);
        remove.setWidth(name.getWidth());
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean returnFocus = groupName.hasFocus();
                // The bubble's tag is its index in selectedUsers. It stays valid because bubbles
                // are renumbered on every redraw.
                int index = (Integer) ((View) view.getParent()).getTag();
                deleteUserAtIndex(index);
                // Deleting rebuilds the bubbles, so focus is handed back to the group name if it
                // had it.
                if (returnFocus) groupName.requestFocus();
            }
        });
        remove.setVisibility(View.VISIBLE);
    }

    protected void selectUser(UserDB user) {
        boolean returnFocus = groupName.hasFocus();
        // Selection toggles: a user already in the list is removed, and any other user is
        // appended.
        int idx = indexOfSelectedUser(user);
        if (idx > -1) {
            deleteUserAtIndex(idx);
        } else {
            // Removes exactly the selectedUsers.size() bubble views at the front of the flow
            // layout before the list grows. Any children after them stay in place.
            flowLayout.removeViews(0, selectedUsers.size());
            selectedUsers.add(user);
            drawSelectedUsers();
            refreshView();
            searchBar.setError(null);
        }
        if (returnFocus) groupName.requestFocus();
        // Clearing the text fires onTextChanged, which reruns the search with an empty query.
        searchBar.setText("");
        adapter.notifyDataSetChanged();
        // With 5 users in the group, selecting the fifth makes the counts equal and checks
        // select-all without running its handler.
        if (selectedUsers.size() == collection.userCount()) {
            checkBox.setChecked(true);
        }
    }

    private void drawSelectedUsers() {
        // Every bubble is inflated again with tag i and inserted at position i, so the bubbles
        // always come before the flow layout's other children.
        for (int i = 0; i < selectedUsers.size(); i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.bubble_user_fullname, null);
            convertView.setTag(Integer.valueOf(i));
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.getBackground().setColorFilter(ColorFilters.ThemeColor());
            int padLR = Utilities.dp(10, this);
            int padTB = Utilities.dp(6, this);
            name.setPadding(padLR, padTB, padLR, padTB);
            User user = new User(getRealm(), selectedUsers.get(i));
            name.setText(user.fullName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideRemoveConfirm();
                    showRemoveConfirm((View) view.getParent());
                }
            });
            flowLayout.addView(convertView, i);
        }
        // Scrolls to the bottom so the newest bubble is visible.
        boundedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    protected final void deleteLastSelected() {
        if (selectedUsers.size() != 0)
            deleteUserAtIndex(selectedUsers.size() - 1);
    }

    private void deleteUserAtIndex(int idx) {
        // Follows the same rule as selectUser: the old bubbles are cleared, the list shrinks, and
        // the redraw renumbers the tags. Select-all is unchecked because at least one user is now
        // missing.
        flowLayout.removeViews(0, selectedUsers.size());
        selectedUsers.remove(idx);
        drawSelectedUsers();
        refreshView();
        selectedBubble = null;
        searchBar.setText("");
        checkBox.setChecked(false);
    }

    private void deleteAllUser() {
        flowLayout.removeViews(0, selectedUsers.size());
        // Removing the list from itself empties it. The checkbox is left alone, so callers set it
        // themselves.
        selectedUsers.removeAll(selectedUsers);
        drawSelectedUsers();
        refreshView();
        selectedBubble = null;
        searchBar.setText("");
    }

    private int indexOfSelectedUser(UserDB user) {
        for (int i = 0; i < selectedUsers.size(); i++) {
            // Users are matched by _id rather than by reference, because the same user can arrive
            // from separate queries.
            if (user.get_id().equals(selectedUsers.get(i).get_id())) return i;
        }
        return -1;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // DEL is always reported as handled, even when nothing is deleted. Only other keys reach
        // the base class.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (searchBar.hasFocus() && searchBar.getText().length() == 0) {
                    deleteLastSelected();
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, keyEvent);
        }
        return ret;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every keystroke reruns the search and refreshes the list.
        collection.search(charSequence.toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // ignore
    }

    @OnClick(R.id.select_all_checkbox)
    protected void onSelectAllChanged() {
        // The collection is null until onStart has run its setup, so taps before that are ignored.
        if (collection != null) {

            // Both branches first clear the selection. Checking then refills it with every user of
            // the collection and draws their bubbles.
            if (checkBox.isChecked()) {
                deleteAllUser();
                selectedUsers.addAll(collection.getUsers());
                drawSelectedUsers();
                checkBox.setChecked(true);

            } else {
                deleteAllUser();
                checkBox.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setQueryState(QueryState state) {

    }

    @Override
    public boolean isUserSelected(UserDB user) {
        // The adapter calls this for each row to show whether that user is selected.
        return indexOfSelectedUser(user) > -1;
    }
}
