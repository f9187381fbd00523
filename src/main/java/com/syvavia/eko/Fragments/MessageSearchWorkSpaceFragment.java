/*
 * Search screen that queries as the user types and opens the tapped result: a group, a thread, or
 * a message within a thread. Each text change runs a search through MessageSearchResults, scoped
 * to the group from setGroup. The callback then replaces the adapter's contents and toggles the
 * empty text and the progress bar. An empty query clears the list and makes the backdrop
 * translucent; tapping the backdrop, like the back arrow, asks the delegate to cancel. Search
 * state is cleaned up on pause and when the view is destroyed.
 */
package com.syvavia.eko.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.EkoListFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.MessageSearchResults;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Thread.SearchThreadResultActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.adapter.SearchWorkSpaceAdapter;
import com.syvavia.eko.intent.OpenThreadIntent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchWorkSpaceFragment extends EkoListFragment {

  /**
   * Created in onCreate, so it outlives view recreation; each onCreateView attaches it again with
   * setListAdapter.
   */
  private SearchWorkSpaceAdapter adapter;

  private static final String TAG = "MESSAGE_SEARCH_WORKSPACE_FRAGMENT";
  public static final String FRAGMENT_TAG = "com.syvavia.eko.MESSAGE_SEARCH_WORKSPACE_FRAGMENT";

  private MessageSearchResults searchController;
  private ImageView backSearch;
  private TextView emptyView;
  private ImageView searchBackground;
  /**
   * Optional; every call site checks it for null before calling cancelSearch.
   */
  private OnSearchResultDelegate delegate;
  private View progressBar;
  private ImageView clearSearch;

  /**
   * Records that the opaque background is already set for the current non-empty query, so
   * afterTextChanged switches it only on the change from empty to non-empty text. It is reset
   * whenever the text becomes empty.
   */
  private boolean alreadyChangedBackground;
  protected EditText searchBar;

  public MessageSearchWorkSpaceFragment() {
  }

  public static MessageSearchWorkSpaceFragment newInstance() {
    MessageSearchWorkSpaceFragment fragment = new MessageSearchWorkSpaceFragment();
    return fragment;
  }

  /**
   * Passed to every search as its scope; it is null if setGroup was never called.
   */
  private Group group;

  public void setGroup(Group group) {
    this.group = group;
  }

  public void setDelegate(OnSearchResultDelegate delegate) {
    this.delegate = delegate;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new SearchWorkSpaceAdapter(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView =
        inflater.inflate(R.layout.fragment_universal_search, container, false);
    searchBar = (EditText) rootView.findViewById(R.id.searchBar);
    searchBar.setHint(String.format(getString(R.string.workspace_search_topic)));

    backSearch = (ImageView) rootView.findViewById(R.id.backSearch);

    emptyView = (TextView) rootView.findViewById(R.id.emptyView);
    backSearch =
        (ImageView) rootView.findViewById(R.id.backSearch);

    backSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(delegate != null) {
          delegate.cancelSearch();
        }
      }
    });

    // A new controller is made with each view; onPause and onDestroyView clean it up.
    searchController = new MessageSearchResults();

    searchBackground = (ImageView) rootView.findViewById(R.id.searchBackground);
    clearSearch = (ImageView) rootView.findViewById(R.id.clearSearch);
    clearSearch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        clearSearch();
      }
    });

    progressBar = rootView.findViewById(R.id.progressBar);

    searchBar.requestFocus();
    searchBar.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

      }

      @Override
      public void onTextChanged(CharSequence s, int i, int i2, int i3) {
        // Runs a search on every keystroke. afterTextChanged then updates the clear button and the
        // background.
        search(s.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The clear_word view is found through clearSearch's parent and always takes the same
        // visibility as clearSearch.
        clearSearch.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        ((View) clearSearch.getParent()).findViewById(R.id.clear_word).setVisibility(clearSearch.getVisibility());
        if (editable.length() == 0) {
          setBackgroundTransparent(true);
          alreadyChangedBackground = false;
          if (getView() != null) {
            // Looks up the empty view again from the fragment's view and hides it, so a stale "no
            // results" text does not remain after the query is erased.
            TextView emptyView = (TextView) getView().findViewById(R.id.emptyView);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
          }
        } else if (!alreadyChangedBackground) {
          alreadyChangedBackground = true;
          setBackgroundTransparent(false);
        }
      }
    });

    setListAdapter(adapter);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    Utilities.showKeyboard(searchBar);
    // Restores the backdrop to match the bar. Returning to the screen with "abc" still typed shows
    // the opaque background; returning with an empty bar shows the translucent one.
    setBackgroundTransparent(searchBar.getText().length() == 0);
  }

  @Override
  public void onPause() {
    super.onPause();
    Utilities.hideKeyboard(searchBar);
    // Search state is cleaned up on every pause, not only when the view goes away.
    searchController.cleanUp();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    searchController.cleanUp();
    adapter.cleanUp();
  }

  /**
   * A result without a thread is a group. Fast-chat groups open their general discussion thread,
   * and other groups open WorkspaceActivity. A thread result opens SearchThreadResultActivity,
   * adding the message id when a specific message matched.
   */
  @Override public void onListItemClick(ListView l, View v, int position, long id) {
    MessageSearchResults.SearchResult result =
        (MessageSearchResults.SearchResult) l.getItemAtPosition(position);

    Activity context = getActivity();
    Intent intent;
    if (result.thread == null) {
      GroupDB group = result.group;
      if (GroupType.FAST_CHAT_GROUPS.contains(group.getGroupType())) {
        // A Realm instance is opened only for this lookup and closed once the thread id has been
        // read into the intent.
        Realm realm = RealmLogger.getRealmInstance();
        ThreadDB discussionThread = Group.getGeneralDiscussionThread(realm, group.get_id());
        intent = new OpenThreadIntent(context)
            .withId(discussionThread.get_id());
        RealmLogger.closeRealm(realm);
      } else {
        intent = new Intent(context, WorkspaceActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", group.get_id());
      }
    } else {
      intent = new Intent(context, SearchThreadResultActivity.class);
      intent.putExtra("com.syvavia.eko.THREAD_ID", result.thread.get_id());
      if (result.message != null)
        intent.putExtra("com.syvavia.eko.MESSAGE_ID", result.message.get_id());
    }
    getActivity().startActivity(intent);
  }

  private void search(String searchQuery) {
    // An empty query clears the list without calling the controller, so no "no results" text
    // appears.
    if (searchQuery.length() == 0) {
      clearAdapter();
    } else {
      setBackgroundTransparent(false);
      progressBar.setVisibility(View.VISIBLE);
      searchController.performSearch(searchQuery, group,
          new MessageSearchResults.SearchResultCallback() {
            // error and done are not checked. Every call, partial or final, hides the progress bar
            // and replaces the list with the results given.
            @Override public void progress(String error,
                ArrayList<MessageSearchResults.SearchResult> results, boolean done) {
              if (results.size() == 0) {
                // The current query fills general_no_results. Typing "abc" with zero matches shows
                // that message with "abc" in it.
                emptyView.setText(String.format(
                    getString(R.string.general_no_results), searchBar.getText()));
                emptyView.setVisibility(View.VISIBLE);
              } else {
                emptyView.setVisibility(View.GONE);
              }
              progressBar.setVisibility(View.GONE);
              setMessageResults(results);
            }
          });
    }
  }

  private void setMessageResults(List<MessageSearchResults.SearchResult> results) {
    // Auto-notify is turned off so that clear and addAll do not each redraw the list; the single
    // notifyDataSetChanged at the end redraws it once.
    adapter.setNotifyOnChange(false);
    adapter.clear();
    adapter.addAll(results);
    adapter.notifyDataSetChanged();
  }

  /**
   * show=true is the empty-query state: a translucent backdrop that cancels the search when
   * tapped. show=false uses the app background, and a tap on it does nothing. The listener is
   * replaced on each call so it captures the current value of show.
   */
  private void setBackgroundTransparent(final boolean show) {
    searchBackground.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (show) {
          if(delegate != null) {
            delegate.cancelSearch();
          }
        }
      }
    });
    if (show)
      searchBackground.setImageResource(R.color.dark_translucent);
    else
      searchBackground.setImageResource(R.color.app_bg);
  }

  private void clearSearch() {
    // Clearing the text fires the TextWatcher, which empties the adapter, hides the clear button
    // and makes the backdrop translucent.
    searchBar.getText().clear();
  }

  protected void clearAdapter() {
    adapter.clear();
    adapter.notifyDataSetChanged();
  }

  /**
   * Implemented by the host to close the search. It is called from the back arrow and from a tap
   * on the translucent backdrop.
   */
  public interface OnSearchResultDelegate {
    void cancelSearch();
  }
}
