/*
 * Lists unlock topics from an UnlockThreadCollection, handing each row to a fresh
 * UnlockTopicPresenter. It listens to the collection's itemsUpdated and refreshes the whole list
 * when told the items changed. Each bind looks up the poster's UserDB in Realm by the thread's
 * uid.
 */
package com.syvavia.unlock.topic.recylerviewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.syvavia.Collections.UnlockThreadCollection;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;

import io.realm.Realm;

public class UnlockTopicRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final UnlockThreadCollection threads;
    Context context;
    String groupName;
    Realm realm;
    UnlockTopicPresenter.onTopicClickListener delegate;

    public UnlockTopicRecyclerviewAdapter(Context context, Realm realm, final UnlockThreadCollection threads, String groupname) {
        this.context = context;
        this.realm = realm;
        this.groupName = groupname;
        this.threads = threads;
        // Registration lasts until cleanUp is called, so the owner must call it when done with the
        // adapter.
        threads.itemsUpdated.register(this);
    }

    public void setUnlockTopicDelegate(UnlockTopicPresenter.onTopicClickListener delegate) {
        this.delegate = delegate;

    }

    /**
     * Event callback from itemsUpdated; a false payload leaves the list untouched.
     */
    public void onEventMainThread(Boolean changed) {
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void cleanUp() {
        threads.itemsUpdated.unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Presenters carry no per-row state beyond the Realm reference set in present, so a new
        // one per call is enough.
        UnlockTopicPresenter presenter = new UnlockTopicPresenter();
        return presenter.createViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThreadDB item = getItem(position);
        User user = getUser(position);
        UnlockTopicPresenter presenter = new UnlockTopicPresenter();
        presenter.present(viewHolder, context, groupName, item, user, delegate, realm);

    }

    @Override
    public int getItemCount() {
        return threads.threadCount();
    }


    public ThreadDB getItem(int position) {
        return threads.threadForIndex(position);
    }


    /**
     * The query yields null when no user row has that uid; the User still wraps it, and the
     * presenter then shows the default avatar.
     */
    public User getUser(int position) {
        String uid = getItem(position).getUid();
        UserDB userdb = realm.where(UserDB.class).equalTo("_id", uid).findFirst();
        return new User(realm,userdb);
    }
}
