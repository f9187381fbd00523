/*
 * Shows the tasks for one TaskFilterType, read reactively from Realm and paged in from the network
 * as the user scrolls. init stores the dependencies, subscribes to the local query and fetches the
 * first page. Every Realm emission goes to refresh, which builds the adapter once and afterwards
 * only asks it to redraw. A scroll that reaches the last item fetches the next page: isLoading
 * prevents overlapping requests, and noItems stops paging once the server reports no more. For the
 * completed tab, changeSubscription swaps the local query to another completed-task source and
 * drops the adapter so the next emission rebuilds it.
 */
package com.syvavia.task.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.syvavia.Models.TaskDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.task.TaskFilterTransFormer;
import com.syvavia.task.model.CompletedTaskFilterType;
import com.syvavia.task.model.Task;
import com.syvavia.task.model.TaskCollection;
import com.syvavia.task.model.TaskFilterType;
import com.syvavia.task.ui.adapter.TaskRendererAdapter;
import com.syvavia.task.ui.adapter.TaskRendererBuilder;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle.RxLifecycle;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscription;

public class TaskRecyclerView extends RecyclerView {
    private SpiceManager spiceManager;
    private Realm realm;
    private TaskFilterType taskFilterType;
    private TaskCollection taskCollection;
    private TaskRendererAdapter taskRendererAdapter;
    private Subscription subscription;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Id of the user in the first stored account record, passed to each adapter.
     */
    private String userId;
    /**
     * Network paging window; it moves forward only after a successful page.
     */
    private long from = 0;
    private long to = 60;
    /**
     * Set from the last page's result; once true, no later fetch starts.
     */
    private boolean noItems = false;
    private boolean isLoading = false;
    /**
     * Hidden by refresh when rows arrive; refresh never makes it visible again.
     */
    private View emptyStateView;

    public TaskRecyclerView(Context context) {
        super(context);
        setUpView();
    }

    public TaskRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public TaskRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpView();
    }

    /**
     * Called from every constructor, so the layout manager the scroll listener reads and the
     * listener itself are in place before init.
     */
    private void setUpView() {
        linearLayoutManager = new LinearLayoutManager(this.getContext());

        setLayoutManager(linearLayoutManager);
        addOnScrollListener(scrollListener);
    }

    /**
     * Must be called before the view is used; it starts the local subscription and the first
     * network page, 0 to 60, together.
     */
    public void init(@NonNull Realm realm, @NonNull SpiceManager spiceManager,
                     @NonNull TaskFilterType taskFilterType, View emptyStateView) {
        this.realm = realm;
        this.spiceManager = spiceManager;
        this.taskFilterType = taskFilterType;
        this.emptyStateView = emptyStateView;
        this.userId = AccountDBGetter.with().first().get().getUser().get_id();
        subscribe();
        loadTaskFromNetwork();
    }

    private void subscribe() {
        subscription = TaskFilterTransFormer.queryAsObservable(realm, taskFilterType)
                .compose(RxLifecycle.<List<TaskDB>>bindView(this))
                .subscribe(new BaseObserver<List<TaskDB>>() {
                    @Override
                    public void onNext(List<TaskDB> taskDBs) {
                        super.onNext(taskDBs);
                        refresh(taskDBs);
                    }
                });
    }

    public void changeSubscription(CompletedTaskFilterType completedTaskFilterType) {
        // Teardown happens only when a live subscription exists: dropping the adapter and clearing
        // the collection makes the next refresh build a fresh adapter around the new list instead
        // of redrawing the old one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
            taskRendererAdapter = null;
            if (taskCollection != null) {
                taskCollection.clear();
            }
        }
        // MY_TASK and ASSIGN_TO_OTHERS pick their own sources; any other value, including null,
        // falls back to all completed tasks.
        if (Objects.equal(completedTaskFilterType, CompletedTaskFilterType.MY_TASK)) {
            subscription = Task.getMyCompletedTaskAsObservable(realm)
                    .compose(RxLifecycle.<List<TaskDB>>bindView(TaskRecyclerView.this))
                    .subscribe(new BaseObserver<List<TaskDB>>() {
                                   @Override
                                   public void onNext(List<TaskDB> taskDBs) {
                                       super.onNext(taskDBs);
                                       refresh(taskDBs);
                                   }
                               }
                    );

        } else if (Objects.equal(completedTaskFilterType, CompletedTaskFilterType.ASSIGN_TO_OTHERS)) {
            subscription = Task.getAssignedToOthersCompletedTaskAsObservable(realm)
                    .compose(RxLifecycle.<List<TaskDB>>bindView(TaskRecyclerView.this))
                    .subscribe(new BaseObserver<List<TaskDB>>() {
                                   @Override
                                   public void onNext(List<TaskDB> taskDBs) {
                                       super.onNext(taskDBs);
                                       refresh(taskDBs);
                                   }
                               }
                    );
        } else {
            subscription = Task.getCompletedAllAsObservable(realm)
                    .compose(RxLifecycle.<List<TaskDB>>bindView(TaskRecyclerView.this))
                    .subscribe(new BaseObserver<List<TaskDB>>() {
                                   @Override
                                   public void onNext(List<TaskDB> taskDBs) {
                                       super.onNext(taskDBs);
                                       refresh(taskDBs);
                                   }
                               }
                    );
        }
    }

    private void refresh(List<TaskDB> taskDBs) {
        // A null or empty list leaves the empty-state view as it is.
        if (taskDBs != null && taskDBs.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
        }
        // After the first build, later lists are not handed to the adapter; it only redraws from
        // the collection made from the first list.
        if (taskRendererAdapter != null && taskCollection != null) {
            taskRendererAdapter.notifyDataSetChanged();
        } else {
            taskCollection = new TaskCollection(taskDBs);
            taskRendererAdapter = new TaskRendererAdapter(new TaskRendererBuilder(taskFilterType),
                    taskCollection, realm, spiceManager, userId);
            setAdapter(taskRendererAdapter);

            // Sticky headers are added for every filter except COMPLETED, each time a new adapter
            // is built here.
            if (!Objects.equal(TaskFilterType.COMPLETED, taskFilterType)) {
                addItemDecoration(new StickyRecyclerHeadersDecoration(taskRendererAdapter));
            }
        }
    }

    // Loads the next page once the end of the list becomes visible.
    private OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Example: with first visible position 50, 10 children on screen and 60 items in
            // total, 50 + 10 >= 60 requests the next page; with first visible position 40 the sum
            // is 50 < 60 and nothing happens.
            if (!isLoading) {
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if ((pastVisibleItems + visibleItemCount) >= totalItemCount) {
                    loadTaskFromNetwork();
                }
            }
        }
    };

    private void loadTaskFromNetwork() {
        // The flag is set before the request, so scroll events during it cannot start a second
        // fetch.
        if (!isLoading && !noItems) {
            isLoading = true;
            Task.fetch(spiceManager, taskFilterType, from, to)
                    .compose(RxLifecycle.<Boolean>bindView(this))
                    .subscribe(new BaseObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean noMoreItems) {
                            // A true result ends paging for the life of this view, since nothing
                            // here clears the flag.
                            noItems = noMoreItems;
                            isLoading = false;
                            // Advances the window after each page: 0 to 60, then 60 to 80, then 80
                            // to 100 (offset from, limit to - from).
                            from = to;
                            to = to + 20;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clears the flag without moving the window, so the next scroll to the
                            // end asks for the same page again.
                            isLoading = false;
                            super.onError(e);
                            Task.processSortFieldAsync();
                        }
                    });
        }
    }

    // Puts overdue tasks first, keeping the relative order within each group.
    public List<TaskDB> sort(List<TaskDB> taskDBList) {
        ArrayList<TaskDB> passedDueDateList = new ArrayList<>();
        ArrayList<TaskDB> inDueDateList = new ArrayList<>();

        for (final TaskDB taskDB : taskDBList) {
            // The clock is read for each item, and a due date equal to the current millisecond
            // counts as not overdue.
            if (taskDB.getDueDate() < DateTime.now().getMillis()) {
                passedDueDateList.add(taskDB);
            } else {
                inDueDateList.add(taskDB);
            }
        }

        // Rewrites the given list in place and returns that same list, so the list must be
        // mutable; with now at 1000, due dates 2000, 500, 800 become 500, 800, 2000.
        taskDBList.clear();
        taskDBList.addAll(passedDueDateList);
        taskDBList.addAll(inDueDateList);

        return taskDBList;
    }
}
