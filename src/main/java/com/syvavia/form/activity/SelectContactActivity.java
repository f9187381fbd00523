/*
 * Lets the user pick a contact and returns that user's id to the caller as a RESULT_OK intent with
 * a "userId" extra. Contacts come from a paged collection that an adapter shows in a sticky-header
 * list. Scrolling to the bottom asks the collection for the next page, and a footer spinner
 * follows the collection's query-state events. onStart registers for those events, loads the first
 * data and adds a database change listener that refreshes the list; onStop undoes all three. A
 * search screen opened from the menu can also supply the result, which is passed straight back.
 */
package com.syvavia.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.UserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.User;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenSearchContactIntent;
import com.syvavia.form.adapter.FormContactAdapter;
import com.syvavia.realm.UserDBGetter;

import io.realm.RealmChangeListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectContactActivity extends BaseActivity {
  @Bind(R.id.toolbar) ColoredToolbar toolbar;
  @Bind(R.id.listView) StickyListHeadersListView listView;
  @Bind(R.id.emptyView) TextView emptyView;
  FormContactAdapter formContactAdapter;
  ProgressBar progressBar;
  private UserCollection collection;
  private RealmChangeListener realmChangeListener;

  /**
   * Request code checked in onActivityResult to recognise the search screen's answer.
   */
  private final int REQUEST_SEARCH_USER = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_contact_view);
    ButterKnife.bind(this);

    prepareView();
  }

  private void prepareView() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(getString(R.string.forms_send_to));
    setSupportActionBar(toolbar);

    collection = new UserCollection();
    listView.setAreHeadersSticky(false);

    View footer =
        LayoutInflater.from(getBaseContext()).inflate(R.layout.footer_progress, null, false);
    progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
    // The footer is added as not selectable, so the spinner row cannot be picked as a contact.
    listView.addFooterView(footer, null, false);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The user id comes from a tag stored on the tapped row view, not from pos.
        String userId = (String) view.getTag(R.integer.people_view_user_id);
        boolean isSelf =
            new User(getRealm(), UserDBGetter.with()._idEqualTo(userId).get()).isSelf();
        // Tapping the signed-in user's own entry does nothing and leaves the picker open.
        if (!isSelf) {
          Intent intent = new Intent().putExtra("userId", userId);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView absListView, int i) {

      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // Reached the end of the list: load the next page.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
          collection.loadMoreUsers();
        }
      }
    });
    formContactAdapter = new FormContactAdapter(getBaseContext(), getRealm(), collection);
    listView.setAdapter(formContactAdapter);
  }

  @Override
  public void onStart() {
    super.onStart();

    collection.queryStateEventBus.register(this);
    // The bus is registered before loading starts, so query-state events from the load can reach
    // setFooter.
    collection.setupAndLoadInitialData(getRealm());

    realmChangeListener = new RealmChangeListener() {
      @Override public void onChange(Object element) {
        refreshView();
      }
    };
    // The listener is kept in a field so onStop can remove this same instance.
    getRealm().addChangeListener(realmChangeListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshing on every resume makes the list show changes made while the activity was paused.
    refreshView();
  }

  @Override
  public void onStop() {
    super.onStop();

    collection.queryStateEventBus.unregister(this);
    // The collection is cleaned up here and set up again in the next onStart.
    collection.cleanUp();
    RealmLogger.removeRealmChangeListener(getRealm(), realmChangeListener);
  }

  /**
   * The collection's query-state bus delivers this only between onStart and onStop, when the
   * activity is registered.
   */
  public void onEventMainThread(QueryState state) {
    setFooter(state);
  }

  public void setFooter(QueryState state) {
    // Querying shows the spinner; any other state removes it with GONE, so it takes no space.
    // Events that arrive after stopping are ignored.
    if (!isStopped()) {
      boolean isLoading = state == QueryState.Querying;
      progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
  }

  public void refreshView() {
    if (!isStopped()) {
      formContactAdapter.notifyDataSetChanged();
    }
  }

  /**
   * add search to the top right menu
   */

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_contacts, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Starts as true, so only items not matched here fall through to super.
    boolean handled = true;
    int id = item.getItemId();

    if (id == android.R.id.home) {
      onBackPressed();
    } else if (id == R.id.action_contacts_search) {
      openSearch();
    } else {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  /**
   * search user
   */
  private void openSearch() {
    Intent openInvite = new OpenSearchContactIntent(this);
    // Passing zero for both animation resources opens the search screen with no transition.
    Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(this, 0, 0).toBundle();
    ActivityCompat.startActivityForResult(this, openInvite, REQUEST_SEARCH_USER, bundle);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The search screen's data is forwarded unchanged. Other request codes or a cancelled search
    // leave this screen open.
    if (resultCode == RESULT_OK && requestCode == REQUEST_SEARCH_USER) {
      setResult(RESULT_OK, data);
      finish();
    }
  }
}
