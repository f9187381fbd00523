/*
 * Runs a global search screen: each edit to the search box starts a query through a
 * MessageSearchResults controller, and the results it returns replace the contents of a
 * UniversalSearchViewAdapter shown in a sticky-header list. Lifecycle order matters: the adapter
 * is built in onCreate and released in onDestroy, the views are wired in onCreateView, and the
 * search controller is recreated in every onResume and cleaned up in every onPause. A backdrop
 * image switches between a translucent overlay (empty box, tap cancels) and the app background
 * (query present). Tapping a result opens a thread, a group's discussion or a workspace.
 */
package com.syvavia.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.EkoFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.MessageSearchResults;
import com.syvavia.Collections.MessageSearchResults.SearchResult;
import com.syvavia.Collections.MessageSearchResults.SearchResultCallback;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Thread.SearchThreadResultActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenThreadIntent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The host registers itself through setDelegate; with no delegate, back and backdrop taps do
 * nothing.
 */
public class MessageSearchFragment extends EkoFragment implements AdapterView.OnItemClickListener {

  public static final String FRAGMENT_TAG = "com.syvavia.eko.MESSAGE_SEARCH_FRAGMENT";
  protected EditText searchBar;
  private static final String TAG = "MESSAGE_SEARCH_FRAGMENT";
  private StickyListHeadersListView stickyListHeadersListView;
  private View progressBar;

  private ImageView backSearch;
  private ImageView clearSearch;
  private ImageView searchBackground;

  private TextView emptyView;

  private UniversalSearchViewAdapter adapter;

  private boolean alreadyChangedBackground;
  private OnSearchResultDelegate delegate;

  /**
   * Replaced in every onResume, so a search always runs on the controller of the current resumed
   * period.
   */
  private MessageSearchResults searchController;

  public interface OnSearchResultDelegate {

    void cancelSearch();
  }

  public void setDelegate(OnSearchResultDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here rather than in onCreateView so the adapter, and the Realm it opens, lives until
    // onDestroy and survives view recreation.
    adapter = new UniversalSearchViewAdapter(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_search_global, container, false);

    searchBar = (EditText) rootView.findViewById(R.id.searchBar);
    searchBar.setHint(R.string.home_search_default_input);
    backSearch = (ImageView) rootView.findViewById(R.id.backSearch);
    stickyListHeadersListView = (StickyListHeadersListView) rootView.findViewById(R.id.listHeaderView);
    backSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (delegate != null)
          delegate.cancelSearch();
      }
    });

    emptyView = (TextView) rootView.findViewById(R.id.emptyView);

    searchBackground = (ImageView) rootView.findViewById(R.id.searchBackground);

    clearSearch = (ImageView) rootView.findViewById(R.id.clearSearch);
    clearSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clearSearch();
      }
    });
    progressBar = rootView.findViewById(R.id.progressBar);

    searchBar.requestFocus();

    searchBar.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int before,
          int count) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires on every keystroke, so each edit starts a new search; an emptied box clears the
        // list instead.
        search(charSequence.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The clear_word view is looked up next to the clear icon and given the same visibility,
        // so the two always show and hide together.
        clearSearch.setVisibility((editable.length() == 0) ? View.GONE : View.VISIBLE);
        ((View) clearSearch.getParent()).findViewById(R.id.clear_word).setVisibility(clearSearch.getVisibility());
        // Clearing the box returns to the translucent, tap-to-cancel backdrop and resets the flag
        // so the next typed character switches it back once.
        if (editable.length() == 0) {
          setBackgroundTransparent(true);
          alreadyChangedBackground = false;
          if (getView() != null) {
            TextView emptyView = (TextView) getView().findViewById(R.id.emptyView);
            if (emptyView != null) {
              emptyView.setVisibility(View.GONE);
            }
          }
        } else if (!alreadyChangedBackground) {
          alreadyChangedBackground = true;
          setBackgroundTransparent(false);
        }
      }
    });

    stickyListHeadersListView.setAdapter(adapter);
    stickyListHeadersListView.setOnItemClickListener(this);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    Utilities.showKeyboard(searchBar);
    setBackgroundTransparent(searchBar.getText().length() == 0);
    // A fresh controller each resume pairs with cleanUp in onPause; search() relies on this field
    // being set.
    searchController = new MessageSearchResults();
  }

  @Override
  public void onPause() {
    super.onPause();
    searchController.cleanUp();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    adapter.cleanUp();
  }

  /**
   * An empty query only clears the list and sends no request.
   */
  private void search(String query) {
    if (query.length() == 0) {
      clearAdapter();
    } else {
      setBackgroundTransparent(false);
      progressBar.setVisibility(View.VISIBLE);
      searchController.performSearch(query, null, new SearchResultCallback() {

        @Override
        public void progress(String message, ArrayList<SearchResult> result, boolean done) {
          if (result.size() == 0) {
            // The no-results text uses the box's current text, not the message passed in.
            emptyView.setText(
                String.format(getString(R.string.general_no_results), searchBar.getText()));
            emptyView.setVisibility(View.VISIBLE);
          } else {
            emptyView.setVisibility(View.GONE);
          }
          progressBar.setVisibility(View.GONE);
          setMessageResults(result);
        }
      });
    }
  }

  /**
   * The adapter stores the list reference it is given rather than merging, so each call fully
   * replaces what is shown.
   */
  private void setMessageResults(List<SearchResult> result) {
    adapter.clear();
    adapter.addAll(result);
    adapter.notifyDataSetChanged();
  }

  /**
   * Each call installs a new click listener holding this call's value: with show true the backdrop
   * is translucent and a tap cancels the search, with show false it uses the app background and
   * taps are ignored.
   */
  private void setBackgroundTransparent(boolean show) {
    final boolean finalShow = show;
    searchBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (finalShow && delegate != null) {
          delegate.cancelSearch();
        }
      }
    });
    if (show) {
      searchBackground.setImageResource(R.color.dark_translucent);
    } else {
      searchBackground.setImageResource(R.color.app_bg);
    }
  }

  private void clearSearch() {
    searchBar.getText().clear();
  }

  protected void clearAdapter() {
    adapter.clear();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    SearchResult searchResult = (SearchResult) adapterView.getItemAtPosition(position);
    Activity activity = getActivity();
    Intent intent;

    // A result with no thread is a group (chat or workspace) match; one with a thread is a message
    // match.
    if (searchResult.thread == null) {
      GroupDB group = searchResult.group;

      GroupType groupType = GroupType.fromApiString(group.getType());
      // The Realm is opened only for the discussion-thread lookup and closed again below once the
      // intent is built.
      Realm realm = RealmLogger.getRealmInstance();

      // Fast-chat groups and announcements go straight to their general discussion thread;
      // announcements open it with replying disabled. Other group types open the workspace screen
      // for the group id.
      if (GroupType.FAST_CHAT_GROUPS.contains(groupType.getId()) || GroupType.ANNOUNCEMENT.equals(groupType)) {
        ThreadDB discussionThread = Group.getGeneralDiscussionThread(realm, group.get_id());
        OpenThreadIntent oti = new OpenThreadIntent(activity).withId(discussionThread.get_id());
        if (GroupType.ANNOUNCEMENT.equals(groupType)) {
          oti.disableReply();
        }
        intent = oti;
      } else {
        intent = new Intent(activity, WorkspaceActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", group.get_id());
      }

      RealmLogger.closeRealm(realm);
    } else {
      // Message matches open the thread search view; the message id extra is added only when a
      // specific message matched, so the receiver may get a thread id alone.
      intent = new Intent(activity, SearchThreadResultActivity.class);
      intent.putExtra("com.syvavia.eko.THREAD_ID", searchResult.thread.get_id());
      if (searchResult.message != null) {
        intent.putExtra("com.syvavia.eko.MESSAGE_ID", searchResult.message.get_id());
      }
    }

    getActivity().startActivity(intent);
  }
}
