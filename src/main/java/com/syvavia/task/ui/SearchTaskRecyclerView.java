/*
 * Searches tasks by title as the user types, pairing a local Realm query with a network search.
 * Each non-empty text starts a case-insensitive title query, whose results rebuild the adapter and
 * tell the SearchResultListener whether anything matched, and it also starts a network search
 * unless one is still running. init must run before the first search, because the query and the
 * adapter need the Realm, SpiceManager and user id it stores. The listener must be set before any
 * search, since results are reported to it without a null check.
 */
package com.syvavia.task.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.syvavia.Models.TaskDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.task.model.Task;
import com.syvavia.task.model.TaskCollection;
import com.syvavia.task.ui.adapter.TaskRendererAdapter;
import com.syvavia.task.ui.adapter.TaskRendererBuilder;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.trello.rxlifecycle.RxLifecycle;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class SearchTaskRecyclerView extends RecyclerView {

    private SpiceManager spiceManager;
    private Realm realm;
    private TaskCollection taskCollection;
    private TaskRendererAdapter taskRendererAdapter;
    private Subscription subscription;
    private SearchResultListener searchResultListener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Id of the user in the first stored account record, handed to every adapter built here.
     */
    private String userId;
    /**
     * Window of the network search; nothing here changes it, so each search asks for 0 to 60.
     */
    private long from = 0;
    private long to = 60;
    /**
     * True while a network search is in flight; text typed meanwhile updates the local results but
     * starts no new request.
     */
    private boolean isLoading = false;

    public SearchTaskRecyclerView(Context context) {
        super(context);
        setUpView();
    }

    public SearchTaskRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public SearchTaskRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView();
    }

    public void setSearchResultListener(SearchResultListener searchResultListener) {
        this.searchResultListener = searchResultListener;
    }

    /**
     * Runs from every constructor, so the layout manager exists before any adapter is set.
     */
    private void setUpView() {
        linearLayoutManager = new LinearLayoutManager(this.getContext());

        setLayoutManager(linearLayoutManager);
    }

    public void init(@NonNull final Realm rlm, @NonNull SpiceManager manager) {
        this.realm = rlm;
        this.spiceManager = manager;
        this.userId = AccountDBGetter.with().first().get().getUser().get_id();
    }

    private void requery(final String query) {
        // Cancels the previous query so results for older search text cannot replace the newer
        // ones.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The Realm observable emits again whenever the matching rows change, so tasks stored
        // later still reach the list through notifyDataChanged; bindView ends the stream when the
        // view detaches.
        subscription = realm.where(TaskDB.class)
                .contains("taskTitle", query, Case.INSENSITIVE)
                .findAllAsync()
                .asObservable()
                .compose(RxLifecycle.<RealmResults<TaskDB>>bindView(this))
                .subscribe(new BaseObserver<RealmResults<TaskDB>>() {
                    @Override
                    public void onNext(RealmResults<TaskDB> taskDBs) {
                        super.onNext(taskDBs);
                        notifyDataChanged(taskDBs, query);
                    }
                });
    }

    public void onSearchTextChanged(@NonNull String searchString) {
        // Empty text skips both queries and reports an empty search with no rows.
        if (Objects.equal(searchString, "")) {
            notifyDataChanged(Collections.<TaskDB>emptyList(), searchString);
        } else {
            requery(searchString);
            loadTaskFromNetwork(searchString);
        }
    }

    private void notifyDataChanged(List<TaskDB> taskDBs, String searchString) {
        // Each emission builds a new collection and adapter rather than updating the old ones.
        taskCollection = new TaskCollection(taskDBs);
        taskRendererAdapter = new TaskRendererAdapter(new TaskRendererBuilder(null),
                taskCollection, realm, spiceManager, userId);
        setAdapter(taskRendererAdapter);

        // Example: text "abc" with zero rows calls onSearchError("abc"), while empty text calls
        // onSearchEmpty whatever the list holds.
        if (searchString.isEmpty()) {
            searchResultListener.onSearchEmpty();
        } else if (taskDBs.size() == 0) {
            searchResultListener.onSearchError(searchString);
        } else {
            searchResultListener.onSearchFound();
        }
    }

    private void loadTaskFromNetwork(String query) {
        if (!isLoading) {
            isLoading = true;
            Task.search(spiceManager, query, from, to)
                    .compose(RxLifecycle.<Boolean>bindView(this))
                    .subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            // Clears the flag on the first result, as onError does, so the next
                            // text change can search again.
                            isLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            isLoading = false;
                        }
                    });
        }
    }

    public interface SearchResultListener {
        void onSearchFound();

        void onSearchError(String query);

        void onSearchEmpty();
    }
}
