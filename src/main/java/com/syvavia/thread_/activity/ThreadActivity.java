/*
 * Shows one chat thread. It takes the thread id from the launching intent, or creates a new thread
 * in a given group and uses the id that comes back, then wires the compose and chat-room views to
 * that id. loadData resolves the thread, its group and the current account, taking whichever of
 * the local Realm query or the remote fetch answers first. Only once both the group id and the
 * user id have arrived does it set up the chat and start live listeners. Thread, group and account
 * updates all pass through notifyDataUpdated, which redraws the toolbar and the options menu,
 * while typing and last-seen callbacks rewrite only the subtitle.
 */
package com.syvavia.thread_.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Group.GroupNotificationDialogFragment;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.common.rxlifecycle.ActivityLifecycleBinder;
import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.DelayedToolbar;
import com.syvavia.eko.intent.ShowChatMemberIntent;
import com.syvavia.eko.intent.ShowUserProfileIntent;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.realm.VoipCallDBGetter;
import com.syvavia.recents.model.GroupController;
import com.syvavia.task.model.Task;
import com.syvavia.thread_.MediaUploader;
import com.syvavia.thread_.TypeAlertListener;
import com.syvavia.thread_.UserTracker;
import com.syvavia.thread_.model.Data;
import com.syvavia.thread_.view.ChatRoomView;
import com.syvavia.thread_.view.ComposeView;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.manager.VoipManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class ThreadActivity extends BaseActivity implements TypeAlertListener.TypingListener,
        UserTracker.LastSeenListener, GroupNotificationDialogFragment.NotifSettingSelected {

  @Bind(R.id.toolbar) DelayedToolbar toolbar;
  @Bind(R.id.chat_room) ChatRoomView chatRoom;
  @Bind(R.id.compose) ComposeView compose;
  @Bind(R.id.activityBar) RelativeLayout activityBar;
  @Bind(R.id.dataMsg) TextView messageData;
  @Bind(R.id.joinCall) TextView joinCall;
  @Bind(R.id.send_fab_menu) FloatingActionMenu sendFab;
  @Bind(R.id.send_task_fab) FloatingActionButton sendTaskFab;
  @Bind(R.id.send_text_fab) FloatingActionButton sendTextFab;

  /**
   * Built in the constructor and handed to initSpiceManager on each onStart; the user tracker,
   * compose view, chat room, data fetches and task creation all share it.
   */
  private SpiceManager spiceManager;
  /**
   * tid comes from the intent or from createThread and is overwritten with the loaded record's id.
   * gid and uid stay null until loadData resolves the group and the account. mid is read from the
   * intent and passed to the chat room at setup.
   */
  private String uid, tid, gid, mid, threadName;
  private AccountDB accountDB;
  private ThreadDB threadDB;
  private GroupDB groupDB;

  /**
   * Set once the analytics event has been attempted with both records loaded, so later completions
   * of loadData do not send it again.
   */
  private boolean isTriggeredEvent = false;

  private UserTracker userTracker;
  private TypeAlertListener typeAlertListener;

  /**
   * True while the newest group call record is active. onPrepareOptionsMenu reads it to keep the
   * call item disabled after the menu is rebuilt.
   */
  private boolean isShowCallbar;

  public ThreadActivity() {
    this.spiceManager = new SpiceManager(RpcService.class);
  }

  /**
   * The layout must be set before initView binds the views, and both must finish before
   * initThread, because subscribeData passes the bound views their thread id.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thread_);
    initView();
    initThread();
  }

  @Override protected void onStart() {
    super.onStart();
    initSpiceManager(spiceManager);
  }

  @Override protected void onResume() {
    super.onResume();

    // All three ids are set only after loadData has finished its first pass, so the first onResume
    // after onCreate usually skips this and messages are marked read only on later resumes.
    if (tid != null && gid != null && uid != null) {
      chatRoom.markAsRead();
    }
  }

  private void initView() {
    ButterKnife.bind(this);
    initToolbar();
  }

  private void initToolbar() {
    setSupportActionBar(toolbar);
    activityBar.setBackgroundColor(CustomNetworkValues.ThemeColor());
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
  }

  private void initThread() {
    // getExtras() is dereferenced directly, so this method expects the launching intent to carry
    // extras.
    tid = getIntent().getExtras().getString("com.syvavia.eko.THREAD_ID");
    mid = getIntent().getExtras().getString("com.syvavia.eko.MESSAGE_ID");

    if (tid != null) {
      subscribeData();
      loadData();
    } else {
      // This local gid shadows the field, so the field stays null until loadData sets it from the
      // loaded group.
      String gid = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
      threadName = getIntent().getStringExtra("com.syvavia.eko.THREAD_NAME");

      // If the intent has neither a thread id nor both a name and a group id, nothing is
      // subscribed or loaded and the screen stays empty.
      if (threadName != null && gid != null) {
          createThread(threadName, gid);
      }
    }
  }

  /**
   * Runs only once tid is known, either from the intent or from createThread, because the typing
   * listener, compose view and chat room are all keyed on it.
   */
  private void subscribeData() {
    LifecycleBinder lifecycle = new ActivityLifecycleBinder(getProvider());
    Realm realm = getRealm();
    userTracker = new UserTracker(this, realm, spiceManager);
    typeAlertListener = new TypeAlertListener(this, this);
    typeAlertListener.bindToLifeCycle(tid, lifecycle);

    setFabColor();
    // The fab menu and its two buttons go to the compose view before it subscribes, so it has them
    // when its subscription starts.
    compose.setFabs(sendFab, sendTextFab, sendTaskFab);
    compose.subscribe(tid, realm, spiceManager);
    chatRoom.subscribe(tid, realm, spiceManager);
  }

  private void setFabColor() {
    sendFab.setMenuButtonColorNormal(CustomNetworkValues.ActionColor());
    sendFab.setMenuButtonColorPressed(CustomNetworkValues.ActionColor());
    sendTextFab.setColorNormal(CustomNetworkValues.ActionColor());
    sendTextFab.setColorPressed(CustomNetworkValues.ActionColor());
    sendTaskFab.setColorNormal(CustomNetworkValues.ActionColor());
    sendTaskFab.setColorPressed(CustomNetworkValues.ActionColor());
  }

  @Override protected void onPause() {
    Utilities.hideKeyboard(this.getCurrentFocus());
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The tracker exists only after subscribeData has run, so when no thread id was ever obtained
    // there is nothing to stop.
    if (userTracker != null) {
      userTracker.stop();
    }
  }

  private void createThread(String name, String gid) {
    long lastActivity = AppManager.getInstance().getServerAdjustedCurrentTime();
    // The group's last-activity update is fired separately and its errors are only logged. Thread
    // creation below does not wait for it.
    GroupDBGetter.with()._idEqualTo(gid).edit()
      .setLastActivity(lastActivity).execute().subscribe(BaseObserver.logOnError());

    // When the new id arrives, this follows the same path as a thread id passed in the intent.
    com.syvavia.thread_.model.Thread.createThread(name, lastActivity, gid)
      .subscribe(new BaseObserver<String>() {
        @Override public void onNext(String id) {
          tid = id;
          subscribeData();
          loadData();
        }
      });
  }

  /**
   * Changes only the subtitle. forceUpdate is passed through to the toolbar; onTyping passes true
   * and the full rebuild below passes false.
   */
  private void updateToolbar(final String subtitle, final boolean forceUpdate) {
    toolbar.setSubtitle(subtitle, forceUpdate);
  }

  private void updateToolbar() {
    // The Realm check keeps the managed records from being read after the Realm has been closed.
    if (threadDB != null && groupDB != null && !getRealm().isClosed()) {
      String title, subtitle;
      GroupType groupType = GroupType.fromApiString(groupDB.getType());

      if (GroupType.ANNOUNCEMENT.equals(groupType)) {
        title = getString(R.string.broadcast_header);
        subtitle = groupDB.getName();
      } else if (GroupType.DIRECT.equals(groupType)) {
        title = groupDB.getName();
        subtitle = userTracker.getLastSeen();
      } else if (GroupType.GROUP.equals(groupType)) {
        title = groupDB.getName();
        // For example, a group with 5 users shows the x-members text formatted with 5. A count of
        // 1 or 0 falls to the singular text, which is always formatted with 1.
        if (groupDB.getUserCount() > 1) {
          subtitle = getString(R.string.general_x_members, groupDB.getUserCount());
        } else {
          subtitle = getString(R.string.general_one_members, 1);
        }
      } else {
        title = threadDB.getName();
        subtitle = groupDB.getName();
      }

      toolbar.setTitle(title);
      toolbar.setSubtitle(subtitle, false);
    }
  }

  private void triggerMixpanelEvent() {
    // The flag is set for every group type once both records are present, even though only direct
    // and group chats send an event. So other types are checked only once too.
    if (threadDB != null && groupDB != null && !getRealm().isClosed()) {
      GroupType groupType = GroupType.fromApiString(groupDB.getType());

      if (GroupType.DIRECT.equals(groupType)) {
        Analytics.getInstance().sendEvent("ReachChat", "ChatType", "Direct Chat");
      } else if (GroupType.GROUP.equals(groupType)) {
        Analytics.getInstance().sendEvent("ReachChat", "ChatType", "Group Chat");
      }

      isTriggeredEvent = true;
    }
  }

  /**
   * The thread leg yields the group id, which drives the group fetch. The account leg is merged in
   * alongside, so the two ids can arrive in either order.
   */
  private void loadData() {
    // Amb operator will unsubscribe the observable which is emit the item late
    Observable.amb(ThreadDBGetter.with()._idEqualTo(tid).getAsync(getRealm()),
        Data.get(spiceManager, ThreadDB.class, tid))
        .map(new Func1<ThreadDB, String>() {
          @Override public String call(ThreadDB db) {
            threadDB = db;
            tid = db.get_id();
            return db.getGid();
          }
        })
        .flatMap(new Func1<String, Observable<GroupDB>>() {
          @Override public Observable<GroupDB> call(String gid) {
            return Observable.amb(GroupDBGetter.with()._idEqualTo(gid).getAsync(getRealm()),
                Data.get(spiceManager, GroupDB.class, gid));
          }
        })
        .map(new Func1<GroupDB, String>() {
          @Override public String call(GroupDB db) {
            groupDB = db;
            gid = db.get_id();
            return db.get_id();
          }
        })
        .mergeWith(AccountDBGetter.with().first().getAsync(getRealm()).first()
            .map(new Func1<AccountDB, String>() {
              @Override public String call(AccountDB db) {
                accountDB = db;
                uid = db.getUser().get_id();
                return db.getUser().get_id();
              }
            }))
        // This stream should emit only two events ( group id and user id )
        .take(2)
        .subscribe(new BaseObserver<String>() {
          @Override public void onCompleted() {
            setupChat();
            listenToData();

            if (!isTriggeredEvent) {
              triggerMixpanelEvent();
            }
          }

          @Override public void onError(Throwable e) {
            Toast.makeText(ThreadActivity.this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            Timber.e("thread cannot be loaded message:%s tid:%s", e.getMessage(), tid);
            finish();
          }
        });
  }

  private void setupChat() {
    // The thread's message count and the message id from the intent go to the chat room before
    // compose asks it for its visualizer.
    chatRoom.setup(uid, mid, threadDB.getMessageCount());
    compose.setup(this, uid, gid, chatRoom.getVisualizer());
  }

  // /////////////////////////////////////////////////////////////////////////
  //
  // Listening to data updated
  //
  // /////////////////////////////////////////////////////////////////////////

  private void listenToData() {
    // Each listener re-emits on later database changes, so the toolbar and menu keep following
    // edits after the first load.
    listenToThread(tid);
    listenToGroup(gid);
    listenToVoip(gid);
    listenToAccount();
  }


  private void trackUser() {
    // Only direct chats have their other user tracked. The listener is attached only when track()
    // returns true.
    GroupType groupType = GroupType.fromApiString(groupDB.getType());
    if (GroupType.DIRECT.equals(groupType)) {
      if (userTracker.track(groupDB.get_id())) {
        userTracker.setListener(this);
      }
    }
  }

  private void listenToThread(String tid) {
    // Bound to the activity lifecycle, so updates stop arriving once the activity's lifecycle
    // ends.
    ThreadDBGetter.with()._idEqualTo(tid).getAsync(getRealm())
      .compose(getProvider().<ThreadDB>bindToLifecycle())
      .subscribe(new BaseObserver<ThreadDB>() {
        @Override public void onNext(ThreadDB db) {
          notifyThreadUpdated(db);
        }
      });
  }

  private void listenToGroup(String gid) {
    GroupDBGetter.with()._idEqualTo(gid).getAsync(getRealm())
      .compose(getProvider().<GroupDB>bindToLifecycle())
      .subscribe(new BaseObserver<GroupDB>() {
        @Override public void onNext(GroupDB db) {
          notifyGroupUpdated(db);
          // Tracking is retried on every group update, because the group's type and id are read
          // from the latest record.
          trackUser();
        }
      });
  }

  private void listenToVoip(String gid) {
    // Results are sorted by creation time, newest first, so the first element is the latest group
    // call. An empty result leaves the call bar and call item as they were.
    VoipCallDBGetter.with().gidEqualTo(gid)
      .typeEqualTo("group").sortByCreatedAt(Sort.DESCENDING).getAsync(getRealm())
      .subscribe(new BaseObserver<RealmResults<VoipCallDB>>() {
        @Override public void onNext(RealmResults<VoipCallDB> dbs) {
          if (!dbs.isEmpty()) {
            notifyVoipUpdated(dbs.first());
          }
        }
      });
  }

  private void listenToAccount() {
    // first() takes only the first account emission, so the account is not followed after that.
    AccountDBGetter.with().first().getAsync(getRealm()).first()
      .subscribe(new BaseObserver<AccountDB>() {
        @Override public void onNext(AccountDB db) {
          notifyAccountUpdated(db);
        }
      });
  }

  // /////////////////////////////////////////////////////////////////////////
  //
  // Single entry point of all data updates above
  //
  // /////////////////////////////////////////////////////////////////////////

  private void notifyThreadUpdated(ThreadDB db) {
    this.threadDB = db;

    // A deleted thread closes the screen instead of refreshing it.
    if (threadDB.isDeleted()) {
      finish();
    } else {
      notifyDataUpdated();
    }
  }

  private void notifyGroupUpdated(GroupDB db) {
    this.groupDB = db;

    // An archived group closes the screen in the same way.
    if (groupDB.isArchived()) {
      finish();
    } else {
      notifyDataUpdated();
    }
  }

  private void notifyVoipUpdated(final VoipCallDB db) {
    isShowCallbar = db.isActive();
    // The item may not be inflated yet, for example when the group has one user or voice calls are
    // not enabled for its type. onPrepareOptionsMenu applies isShowCallbar again later.
    final MenuItem callMenu = this.toolbar.getMenu().findItem(R.id.callGroup);
    if (callMenu != null) {
      setEnabledCallMenu(callMenu, !isShowCallbar);
    }

    if (db.isActive()){
      this.activityBar.setVisibility(View.VISIBLE);
      this.activityBar.setBackgroundColor(CustomNetworkValues.ThemeColor());
      this.messageData.setText(groupDB != null? groupDB.getName(): "");
      // The listener captures this call record, so a tap joins the call that was active when this
      // update arrived, after both permissions are granted.
      this.joinCall.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(final View v) {
          RxPermissions.getInstance(ThreadActivity.this)
            .request("android.permission.RECORD_AUDIO",
              "android.permission.CAMERA")
            .subscribe(new PermissionObserver(ThreadActivity.this, v) {
              @Override public void onGrant() {
                VoipManager.joinGroupCall(db.get_id(), db.getMode());
              }
            });
        }
      });
    }
    else {
      this.activityBar.setVisibility(View.GONE);
    }
  }

  private void notifyAccountUpdated(AccountDB db) {
    this.accountDB = db;
    notifyDataUpdated();
  }

  private void notifyDataUpdated() {
    updateToolbar();
    // Invalidating the menu makes onPrepareOptionsMenu run again, so the menu is rebuilt from the
    // latest thread, group and account.
    invalidateOptionsMenu();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Until all three records have loaded, the existing menu is left untouched and only the call
    // item's enabled state is reapplied below.
    if ((threadDB != null) && (groupDB != null) && (accountDB != null)) {
      menu.clear();

      GroupType groupType = GroupType.fromApiString(groupDB.getType());

      // For example, a three-user group whose type enables voice calls gets the call item, while a
      // one-user group never does.
      if (groupDB.getUserCount() > 1 && groupType.isEnableVoipCall()) {
        getMenuInflater().inflate(R.menu.menu_call, menu);
      }

      if (GroupType.FAST_CHAT_GROUPS.contains(groupType.getId())) {
        if (GroupType.DIRECT.equals(groupType)) {
          getMenuInflater().inflate(R.menu.menu_fastchat, menu);
        } else {
          getMenuInflater().inflate(R.menu.menu_fastchat_group, menu);
        }
        IntegrationApi.get().registerMenuIntegrationPoint(IntegrationPoint.ACTION_CHAT, menu, toolbar);
      } else if ((GroupType.PRIVATE.equals(groupType)) || (GroupType.NETWORK
          .equals(groupType))) {
        IntegrationApi.get().registerMenuIntegrationPoint(IntegrationPoint.ACTION_TOPIC, menu, toolbar);
      }

      ThreadType threadType = ThreadType.fromApiString(threadDB.getType());
      UserDB me = accountDB.getUser();
      boolean isAdmin = me.isNetworkAdmin();
      // Objects.equal treats two nulls as equal, so a thread with no creator id also matches a
      // user with a null id.
      boolean isCreator = Objects.equal(threadDB.getUid(), me.get_id());

      // The general discussion thread never gets the edit-topic item. For other threads, private
      // and tutorial groups allow only the creator, network and public groups also allow a network
      // admin, and every other group type allows no one.
      if (!ThreadType.GENERAL_DISCUSSION.equals(threadType)) {
        boolean showEditTopicMenu;
        if (GroupType.PRIVATE.equals(groupType) || GroupType.TUTORIAL.equals(groupType)) {
          showEditTopicMenu = isCreator;
        } else if ((GroupType.NETWORK.equals(groupType)) || (GroupType.PUBLIC.equals(groupType)) ||
            (GroupType.PUBLIC_WORKSPACE.equals(groupType))) {
          showEditTopicMenu = isCreator || isAdmin;
        } else {
          showEditTopicMenu = false;
        }

        if (showEditTopicMenu) {
          getMenuInflater().inflate(R.menu.thread_edit, menu);
        }
      }

      // Hide profile item when the user is alone in the group
      MenuItem viewProfileItem = menu.findItem(R.id.action_view_profile);
      if (viewProfileItem != null) {
        viewProfileItem.setVisible(groupDB.getUserCount() > 1);
      }

      toolbar.colorizeIcons();
    }

    // This runs even when the menu was not rebuilt above, so a call item from an earlier build
    // still follows the current call state.
    final MenuItem callMenu = menu.findItem(R.id.callGroup);
    if (callMenu!= null) {
      setEnabledCallMenu(callMenu, !isShowCallbar);
    }


    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Handled items return true. Unknown ids fall through to the base class, whose result is
    // returned instead.
    boolean ret = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_team_notif:
        updateNotificationSetting();
        break;
      case R.id.leaveGroup:
        leaveGroup(item.getTitle());
        break;
      case R.id.callGroup:
        callGroup(toolbar);
        break;
      // Both the profile item and the members item open the screen that viewProfile picks.
      case R.id.action_view_profile:
      case R.id.action_view_members:
        startActivity(viewProfile());
        break;
      case R.id.action_archive_chat:
        archiveGroup(item.getTitle());
        break;
      case R.id.action_group_rename:
        editGroupName();
        break;
      case R.id.edit_name:
        editTopic();
        break;
      default:
        ret = super.onOptionsItemSelected(item);
        break;
    }

    return ret;
  }

  private void callGroup(View view) {
    // The call dialog opens only after both the audio and camera permissions are granted.
    RxPermissions.getInstance(ThreadActivity.this)
      .request("android.permission.RECORD_AUDIO",
        "android.permission.CAMERA")
      .subscribe(new PermissionObserver(ThreadActivity.this, view) {
        @Override public void onGrant() {
          handleCallDialog();
        }
      });
  }

  private Intent viewProfile() {
    UserDB me = accountDB.getUser();
    UserDB other = null;
    // Picks the first group member whose id differs from the current user's. In a direct chat,
    // that member is the other participant.
    for (UserDB userDB : groupDB.getUsers()) {
      if (!Objects.equal(userDB.get_id(), me.get_id())) {
        other = userDB;
        break;
      }
    }
    GroupType type = GroupType.fromApiString(groupDB.getType());
    // A direct chat with another member opens that user's profile. Anything else opens the member
    // list, with the flag set only for public groups viewed by a non-admin.
    return GroupType.DIRECT.equals(type) && other != null
      ? new ShowUserProfileIntent(this, other.get_id())
      : new ShowChatMemberIntent(this, groupDB.get_id(),
        GroupType.PUBLIC.equals(type) && !me.isNetworkAdmin());
  }

  private void archiveGroup(CharSequence title) {
    // The confirmation text comes from the group type's resource, formatted with the tapped item's
    // title.
    GroupController.archiveGroup(getSupportFragmentManager(), getString(
        GroupType.fromApiString(groupDB.getType()).getArchiveGroupConfirmTextResId(), title),
        groupDB.get_id());
  }

  private void leaveGroup(CharSequence title) {
    GroupController.leaveGroup(getSupportFragmentManager(), getString(
        GroupType.fromApiString(groupDB.getType()).getLeaveGroupConfirmTextResId(), title),
        groupDB.get_id());
  }

  private void updateNotificationSetting() {
    GroupController.updateNotification(getSupportFragmentManager(), groupDB, this);
  }

  private void editTopic() {
    GroupController.editTopic(getSupportFragmentManager(), threadDB);
    // Any selection in the compose view is cleared when the topic editor opens.
    compose.clearSelected();
  }

  private void editGroupName() {
    GroupController.editGroupName(getSupportFragmentManager(), groupDB);
    compose.clearSelected();
  }

  private void createTask(ArrayList<String> assigneeIds) {
    // A null list, as when no assignees came back, creates nothing.
    if (assigneeIds != null) {
      Analytics.getInstance().sendEvent("SendTaskLongPress");
      // The compose text becomes the task's title, together with this thread, group and the chosen
      // assignee ids.
      Task.create(spiceManager, getRealm(), compose, compose.getComposeText(), "", 0L, tid, gid, assigneeIds.toArray(new String[0]))
        .subscribe(new BaseObserver<String>() {
          @Override public void onNext(String s) {
            super.onNext(s);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            Log.e("THREAD", "onError: " + e.getMessage());
            Toast.makeText(
                ThreadActivity.this, "Create task error", Toast.LENGTH_SHORT).show();
          }
        });
      // The text is cleared as soon as the request is made, not when it succeeds, so a failure
      // shows only the error toast.
      compose.clearText();
    }
  }

  @Override public void onBackPressed() {
    // While the compose view reports it is showing, this method swallows the back press. Otherwise
    // the default handling runs.
    if (!compose.isShowing()) {
      super.onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 30: assignee selection for a new task
    if (requestCode == 30) {
      if (data != null && data.getExtras() != null &&
          data.getExtras().getStringArrayList("users") != null) {
        ArrayList<String> assigneeIds = data.getExtras().getStringArrayList("users");
        createTask(assigneeIds);
      }
    } else {
      // Every other request code goes to a media uploader bound to this thread, which decides from
      // the code and result what to upload.
      MediaUploader uploader = new MediaUploader(this, new ThreadViewController(tid, getRealm()));
      uploader.upload(requestCode, resultCode, data);
    }
  }

  // /////////////////////////////////////////////////////////////////////////
  //
  // Listening from user signals
  //
  // /////////////////////////////////////////////////////////////////////////

  @Override public void onTyping(String typingUser, int typingCount) {
    String subtitle;

    // For example, 3 typers give the plural text with 3. One typer gives the plain text in a
    // direct chat, or the text with the typer's name elsewhere. A count of 0 goes to the else
    // branch, which restores the normal subtitle.
    if (groupDB != null && typingCount > 0 && !getRealm().isClosed()) {
      GroupType groupType = GroupType.fromApiString(groupDB.getType());

      if (typingCount > 1) {
        subtitle = getString(R.string.general_are_typing, typingCount);
      } else if (GroupType.DIRECT.equals(groupType)) {
        subtitle = getString(R.string.general_typing);
      } else {
        subtitle = getString(R.string.general_is_typing, typingUser);
      }

      // The subtitle change is forced, unlike the rebuild in updateToolbar, which passes false.
      updateToolbar(subtitle, true);
    } else {
      updateToolbar();
    }
  }

  @Override public void onLastSeenChanged(String lastSeen) {
    // The new value is not used directly. updateToolbar reads the last-seen text from the tracker
    // again and shows it only for direct chats.
    updateToolbar();
  }

  /**
   * A disabled item stays visible but dimmed: its title shows in the toolbar's disabled text
   * colour.
   */
  private void setEnabledCallMenu (MenuItem menuItem, boolean enable){
    // Null is accepted and ignored, so callers can pass the result of findItem directly.
    if (menuItem != null) {
      if (enable) {
        menuItem.setEnabled(true);
      } else {
        menuItem.setEnabled(false);
      }
    }
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // Call
  //
  // ///////////////////////////////////////////////////////////////////////////

  @Deprecated
  public void showDialogError(final String message) {
    getSupportFragmentManager().beginTransaction()
        .add(ErrorDialogFragment.newInstance(message), "com.syvavia.eko.ERROR_DIALOG").commit();
  }



  private void handleCallDialog() {
    // Direct chats ask for confirmation before placing a call. Other group types get the call-type
    // selection dialog.
    if (groupDB != null) {
      GroupType groupType = GroupType.fromApiString(groupDB.getType());

      if (GroupType.DIRECT.equals(groupType)) {
        confirmCall(groupDB.get_id());
      } else {
        Dialogs.showSelectCallDialog(this, getRealm(), groupDB.get_id());
      }
    }
  }

  private void confirmCall(final String gid) {
    ConfirmDialogFragmentV4 diag =
        ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
          public void run(boolean doConfirm) {
            if (doConfirm) {
              // The call starts only when the user confirms. Cancelling does nothing.
              VoipManager.createCall(gid, "both");
            }
          }
        }, "", getString(R.string.voip_would_you_like_to_make_a_call));

    diag.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
  }

  // ///////////////////////////////////////////////////////////////////////////
  //
  // NOTIF SETTING
  //
  // ///////////////////////////////////////////////////////////////////////////

  @Override public void setNotifOpt(final GroupNotificationDialogFragment dialogFragment, final int opt) {
    // The level sent to the server comes from the dialog's mapping of the chosen option. The same
    // level is written into the local group record only after the server accepts it.
    GroupViewController.setNotificationSettings(dialogFragment.getGroupId(),
      dialogFragment.getNotificationLevel(opt), new JSONStream.StandardRpcCallback() {
        @Override public void error(String errorMessage) {
          // The error dialog is shown only while stopped is false, so no fragment is shown after
          // the screen has stopped.
          if (!stopped) {
            dialogFragment.dismiss();
            ErrorDialogFragment.newInstance(errorMessage)
                .show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
          }
        }

        @Override public void result(final Object result) {
          GroupDBGetter.with()._idEqualTo(dialogFragment.getGroupId()).edit()
              .setNotification(GroupViewController.NotificationLevelToString(dialogFragment.getNotificationLevel(opt)))
              .execute().subscribe(BaseObserver.logOnError());
          // Dismissing with state loss allowed lets this callback close the dialog even when the
          // activity state has already been saved.
          dialogFragment.dismissAllowingStateLoss();
        }
      });
  }
}
