/*
 * Keeps one group's member list in step with the server and tells a UI when to redraw. A caller
 * sets the delegates, then calls setupAndLoadInitialDataForGroup, which stores the group,
 * registers for session-connected events and fetches members. Each later session connect fetches
 * again until cleanUp unregisters. Fetches and member edits report back through
 * GroupUserCollectionDelegate.refreshData, and fetches also report through
 * GroupUserQueryStateDelegate; on success they ask for a GroupDB sync. Reads such as userCount,
 * userForIndex and isMember go straight to the stored group's user list.
 */
package com.syvavia.Collections;

import android.util.Log;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.analytics.answers.AppEvent;
import com.syvavia.analytics.answers.EkoAnswers;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.recents.model.Group;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import timber.log.Timber;

// Contract between front end view controller and back end model
public class GroupUserCollection {

  /**
   * Receives Querying when a member fetch starts and NotQuerying when it completes or fails; a
   * public group triggers neither.
   */
  public interface GroupUserQueryStateDelegate {
    void setQueryState(QueryState queryState);
  }

  public interface GroupUserCollectionDelegate {
    void refreshData();
  }

  private static final String GROUP_GET_USERS_RPC_CALL = "group.getUsers";

  private static final String TAG = GroupUserCollection.class.getSimpleName();

  /**
   * Set only by setupAndLoadInitialDataForGroup; queryForData and isMember dereference it, so they
   * need setup first.
   */
  protected GroupDB groupDB;
  protected GroupUserCollectionDelegate delegate;
  protected GroupUserQueryStateDelegate queryStateDelegate;

  /**
   * Delegates must be set before this call, because both the immediate refresh for cached members
   * and the fetch's query-state change skip a null delegate.
   */
  public void setupAndLoadInitialDataForGroup(GroupDB groupDB) {
    this.groupDB = groupDB;

    // If any users are already stored, refresh UI right away
    if (groupDB.getUsers().size() > 0 && delegate != null) {
      delegate.refreshData();
    }

    // Once registered, every later session connect repeats the fetch; cleanUp has to be called to
    // stop that.
    SessionConnectedEventBus.getInstance().register(this);
    queryForData();
  }

  public void cleanUp() {
    SessionConnectedEventBus.getInstance().unregister(this);
  }

  /**
   * Delivered through the session-connected bus registered in setup, and re-fetches the member
   * list each time.
   */
  public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
    queryForData();
  }

  public void queryForData() {
    // The analytics event is logged before the public-group check, so public groups are counted
    // too.
    GroupType type = GroupType.fromApiString(groupDB.getType());
    EkoAnswers.get()
      .logCustom(AppEvent.create()
        .putCustomAttribute(GROUP_GET_USERS_RPC_CALL, type.getApiKey()));

    if (GroupType.PUBLIC.equals(type)) {
      String msg =
        String.format("Try to call group.getUsers on public group (%s): %s", groupDB.get_id(), groupDB.getName());
      Timber.e(new Exception(msg), msg);
      return; // we can't call group.getUsers on public group.
    }

    if (queryStateDelegate != null) {
      queryStateDelegate.setQueryState(QueryState.Querying);
    }
    // On success the order is refresh, then NotQuerying, then the sync request. On error only the
    // query state resets, and the UI is not refreshed.
    Group.getUser(groupDB.get_id())
      .subscribe(new BaseObserver<List<UserDB>>() {
        @Override public void onCompleted() {
          if (delegate != null) {
            delegate.refreshData();
          }

          if (queryStateDelegate != null) {
            queryStateDelegate.setQueryState(QueryState.NotQuerying);
          }

          SyncEventBus.notifySyncNeeded(GroupDB.class);
        }

        @Override public void onError(Throwable e) {
          if (queryStateDelegate != null) {
            queryStateDelegate.setQueryState(QueryState.NotQuerying);
          }
        }
      });
  }

  /**
   * Scans linearly, comparing ids rather than object identity, and stops at the first match; an
   * empty member list gives false.
   */
  public boolean isMember(UserDB user) {
    RealmList<UserDB> userDBs = groupDB.getUsers();

    boolean found = false;
    for (int i = 0; i < userDBs.size(); i++) {
      if (userDBs.get(i).get_id().equals(user.get_id())) {
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Archives on the server using the signed-in account's user id. On success it marks the local
   * group archived in a Realm instance of its own, which is closed after the callback runs. On
   * error the server message is logged and passed to the callback with false.
   */
  @Deprecated public static void archiveGroup(Realm realm, final String groupId, final CallbackWithError callback) {
    String userId = AccountDBGetter.with().first().get().getUser().get_id();
    AppManager.getInstance().stream
      .rpcWithParametersAndStandardCallback("group.archive", new Object[] {
        groupId, userId
      }, new JSONStream.StandardRpcCallback() {
        public void error(String error) {
          Log.e(TAG, "GROUP REMOVE ERROR: " + error);
          if (callback != null) {
            callback.run(false, error);
          }
        }

        public void result(final Object resultObj) {
          // Set archived to true
          Realm realm = RealmLogger.getRealmInstance();
          final GroupDB groupDB = GroupDBGetter.with()._idEqualTo(groupId).get(realm);
          realm.executeTransaction(new Realm.Transaction() {
            @Override public void execute(Realm realm) {
              groupDB.setArchived(true);
            }
          });
          if (callback != null) {
            callback.run(true, null);
          }
          RealmLogger.closeRealm(realm);
        }
      });
  }

  /**
   * On success the callback runs before the delegate refresh and the sync request. On failure only
   * the callback hears, with the throwable's message. removeUser follows the same order.
   */
  public void addUser(final String groupId, final UserDB user, final CallbackWithError callback) {
    Group.addUser(groupId, user.get_id())
      .subscribe(new BaseObserver<UserDB>() {
        @Override public void onCompleted() {
          if (callback != null) {
            callback.run(true, null);
          }
          if (delegate != null) {
            delegate.refreshData();
          }

          SyncEventBus.notifySyncNeeded(GroupDB.class);
        }

        @Override public void onError(Throwable e) {
          if (callback != null) {
            callback.run(false, e.getMessage());
          }
        }
      });
  }

  public void removeUser(final String groupId, final UserDB user, final CallbackWithError callback) {
    Group.removeUser(groupId, user.get_id())
      .subscribe(new BaseObserver<UserDB>() {
        @Override public void onCompleted() {
          if (callback != null) {
            callback.run(true, null);
          }

          if (delegate != null) {
            delegate.refreshData();
          }

          SyncEventBus.notifySyncNeeded(GroupDB.class);
        }

        @Override public void onError(Throwable e) {
          if (callback != null) {
            callback.run(false, e.getMessage());
          }
        }
      });
  }

  /**
   * Returns 0 before setup or when the group has no user list.
   */
  public int userCount() {
    return (groupDB == null || groupDB.getUsers() == null) ? 0 : groupDB.getUsers().size();
  }

  /**
   * Returns null before setup; otherwise the index must be within userCount.
   */
  public UserDB userForIndex(int index) {

    return (groupDB == null || groupDB.getUsers() == null) ? null : groupDB.getUsers().get(index);
  }

  public void setDelegate(GroupUserCollectionDelegate delegate) {
    this.delegate = delegate;
  }

  public void setQueryStateDelegate(GroupUserQueryStateDelegate queryStateDelegate) {
    this.queryStateDelegate = queryStateDelegate;
  }
}
