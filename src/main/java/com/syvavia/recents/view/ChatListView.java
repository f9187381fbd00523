package com.syvavia.recents.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syvavia.Models.GroupDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.recents.adapter.GroupRendererAdapter;
import com.syvavia.recents.model.GroupCollection;
import com.syvavia.recents.model.RecentGroupTypes;
import com.syvavia.recents.renderer.builder.GroupRendererBuilder;
import com.trello.rxlifecycle.RxLifecycle;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * One page of the recents: the stored groups of the page's group types that the user is part of
 * and has not archived, newest activity first, with the empty state when there are none. The list
 * follows the Realm until the view is detached.
 */
public class ChatListView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final ChatEmptyView emptyView;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new ChatEmptyView(context);
        emptyView.show(false);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Call once, with the Realm of the screen that holds the list.
     */
    public void setup(Realm realm, RecentGroupTypes types) {
        emptyView.setRecentTypes(types);
        RealmResults<GroupDB> groups = GroupDBGetter.with()
                .groupTypeIn(types.getTypeList().toArray(new Integer[0]))
                .isArchivedEqualTo(false)
                .isPartOfGroupEqualTo(true)
                .sortByLastActivity(Sort.DESCENDING)
                .get(realm);
        final GroupRendererAdapter adapter = new GroupRendererAdapter(new GroupRendererBuilder(),
                new GroupCollection(groups), realm);
        recyclerView.setAdapter(adapter);

        groups.asObservable()
                .compose(RxLifecycle.<RealmResults<GroupDB>>bindView(this))
                .subscribe(new BaseObserver<RealmResults<GroupDB>>() {
                    @Override
                    public void onNext(RealmResults<GroupDB> results) {
                        super.onNext(results);
                        adapter.notifyDataSetChanged();
                        emptyView.show(results.isEmpty());
                    }
                });
    }
}
