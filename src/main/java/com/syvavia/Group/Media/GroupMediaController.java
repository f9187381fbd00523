/*
 * Connects a GroupMediaCollection for one group to a single MediaResultDelegate. The constructor
 * builds and initializes the collection, then registers this object on the collection's two buses.
 * The two onEventMainThread handlers, chosen by parameter type, pass item changes and query states
 * on to the delegate. setDelegate pushes the current items at once, and cleanUp has to be the last
 * call because it unregisters and drops the collection.
 */
package com.syvavia.Group.Media;

import com.syvavia.Collections.GroupMediaCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.MessageDB;

import io.realm.Realm;

import java.util.List;

public class GroupMediaController {

    public interface MediaResultDelegate {
        void reloadMediaData(List<MessageDB> items);
        void setQueryState(QueryState queryState);
    }

    GroupMediaCollection groupMediaCollection;
    MediaResultDelegate delegate;

    public GroupMediaController(Realm realm, String groupId) {
        this.groupMediaCollection = new GroupMediaCollection(realm, groupId);
        this.groupMediaCollection.initializeForGroup();
        this.groupMediaCollection.itemsUpdated.register(this);
        this.groupMediaCollection.queryStateEventBus.register(this);
    }

    public void cleanUp() {
        this.groupMediaCollection.itemsUpdated.unregister(this);
        this.groupMediaCollection.queryStateEventBus.unregister(this);
        this.groupMediaCollection.cleanUp();
        this.groupMediaCollection = null;

    }

    /**
     * A false flag means nothing changed, so the delegate is not asked to reload.
     */
    public void onEventMainThread(Boolean hasChanged) {
        if (hasChanged && null != delegate) {
            delegate.reloadMediaData(this.groupMediaCollection.items);
        }
    }


    public void onEventMainThread(QueryState queryState) {
        if (null != delegate) {
            delegate.setQueryState(queryState);
        }
    }

    public void setDelegate(MediaResultDelegate delegate) {
        this.delegate = delegate;

        if (this.delegate != null) {
            this.delegate.reloadMediaData(groupMediaCollection.items);
        }
    }

    public void loadMoreOldMedia() {
        groupMediaCollection.loadMoreOldImages();
    }

}
