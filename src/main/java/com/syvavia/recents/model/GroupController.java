/*
 * Static helpers that open dialogs for group and thread actions and apply the user's answer. Leave
 * and archive go through a shared yes/no dialog and call Group only on OK. The notification dialog
 * turns the chosen option into a level string for Group.updateNotification. Renaming a thread
 * writes to Realm on the calling thread and then raises a sync event. Renaming a group first goes
 * to the server and writes the name locally only when that call succeeds, showing an error dialog
 * otherwise. The class keeps no state; each call builds its own dialog and listener.
 */
package com.syvavia.recents.model;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syvavia.Models.SyncState;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Group.ChangeGroupNameDialogFragment;
import com.syvavia.Group.GroupNotificationDialogFragment;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.Thread.ChangeThreadNameDialogFragment;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;

public class GroupController {
    /**
     * Every title string is handed to the dialog as given, and all confirm dialogs share one
     * fragment tag.
     */
    public static void confirm(FragmentManager manager, ConfirmDialogFragmentV4.ConfirmDialogCallback callback, String... title){
        final ConfirmDialogFragmentV4 fragment = ConfirmDialogFragmentV4.newInstance(callback, title);
        fragment.show(manager, "com.syvavia.eko.ConfirmDialog");
    }

    public static void leaveGroup(FragmentManager manager, String name, String gid){
        confirm(manager,  new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean isOk) {
                if (isOk) {
                    // Nothing happens on cancel. The result is only subscribed to with a logging
                    // observer, so a failure ends up in the log rather than in front of the user.
                    Group.leave(gid).subscribe(BaseObserver.<String>logOnError());
                }
            }
        }, name);
    }

    public static void archiveGroup(FragmentManager manager, String name, String gid){
        confirm(manager,  new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean isOk) {
                if (isOk) {
                    // Same flow as leaveGroup, but an OK archives the group instead.
                    Group.archive(gid).subscribe(BaseObserver.<String>logOnError());
                }
            }
        },name);
    }

    public static void updateNotification(FragmentManager manager, final GroupDB groupDB, GroupNotificationDialogFragment.NotifSettingSelected delegate){
        final GroupNotificationDialogFragment fragment =
                GroupNotificationDialogFragment.newInstance(groupDB);
        fragment.setDelegate(new GroupNotificationDialogFragment.NotifSettingSelected() {

            @Override
            public void setNotifOpt(GroupNotificationDialogFragment dialog, int opt) {
                // The dialog turns the option index into a level, which is then converted to the
                // string form sent with the group id.
                String level = GroupViewController.NotificationLevelToString(dialog.getNotificationLevel(opt));
                Group.updateNotification(groupDB.get_id(), level);
            }
        });

        fragment.setDelegate(delegate);
        final String TAG = "com.syvavia.eko.TEAM_NOTIF_DIALOG_FRAG";
        fragment.show(manager, TAG);
    }

    /**
     * Same dialog and tag as the overload above, but with only the built-in listener that sends
     * the chosen level.
     */
    public static void updateNotification(FragmentManager manager, final GroupDB groupDB){
        final GroupNotificationDialogFragment fragment =
                GroupNotificationDialogFragment.newInstance(groupDB);
        fragment.setDelegate(new GroupNotificationDialogFragment.NotifSettingSelected() {

            @Override
            public void setNotifOpt(GroupNotificationDialogFragment dialog, int opt) {
                String level = GroupViewController.NotificationLevelToString(dialog.getNotificationLevel(opt));
                Group.updateNotification(groupDB.get_id(), level);
            }
        });

        final String TAG = "com.syvavia.eko.TEAM_NOTIF_DIALOG_FRAG";
        fragment.show(manager, TAG);
    }

    /**
     * Opens the rename dialog for a thread, passing its current name in the arguments; the entered
     * name is applied through the private overload.
     */
    public static void editTopic(final FragmentManager manager, final ThreadDB threadDB){
        final ChangeThreadNameDialogFragment fragment = new ChangeThreadNameDialogFragment();
        fragment.setDelegate(new ChangeThreadNameDialogFragment.ChangeThreadNameClickedListener() {
            @Override
            public void changeName(String name) {
                // Only the id is passed on, so the transaction looks the thread up again inside
                // its own Realm instead of using the captured object.
                editTopic(threadDB.get_id(), name);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("com.syvavia.eko.threadName", threadDB.getName());
        fragment.setArguments(bundle);
        fragment.show(manager, "editName");
    }


    /**
     * Renaming a thread also un-archives it and sets SyncNeeded. Sync is requested only after
     * the transaction call returns, so the changed row is already written.
     */
    private static void editTopic(final String id, final String name){
        RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                ThreadDB threadDB = realm.where(ThreadDB.class)
                        .equalTo("_id", id)
                        .findFirst();
                threadDB.setName(name);
                threadDB.setArchived(false);
                threadDB.setSyncState(SyncState.SyncNeeded);
            }
        });

        SyncEventBus.notifySyncNeeded(ThreadDB.class);
    }

    /**
     * Opens the rename dialog with the group's current name and id in the arguments. The listener
     * receives an id and a name from the dialog and forwards both to the private overload.
     */
    public static void editGroupName(final FragmentManager manager, final GroupDB groupDB){
        final ChangeGroupNameDialogFragment fragment = new ChangeGroupNameDialogFragment();
        fragment.setDelegate(new ChangeGroupNameDialogFragment.ChangeGroupNameClickedListener() {

            @Override
            public void onGroupNameChangeClick(String id, String name) {
                editGroupName(manager, id, name);
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("com.syvavia.eko.groupName", groupDB.getName());
        bundle.putString("com.syvavia.eko.groupId",groupDB.get_id());
        fragment.setArguments(bundle);
        fragment.show(manager, "editGroupName");
    }

    private static void editGroupName(final FragmentManager manager, final String id, final String name){
        // The server call comes first and the local row is changed only in result, so a failed
        // rename leaves Realm untouched and shows the error message in a dialog.
        GroupViewController.editGroupName(id, name, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                final ErrorDialogFragment errorFragment = ErrorDialogFragment.newInstance(errorMessage);
                errorFragment.show(manager, "com.syvavia.eko.ERROR_DIALOG");
            }

            @Override
            public void result(Object messageObj) {
                // The write runs asynchronously and looks the group up by id again, since the
                // object loaded for the dialog is not reused here.
                RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                    @Override
                    public void execute(Realm realm) throws Exception {
                        GroupDB groupDB = realm.where(GroupDB.class)
                                .equalTo("_id", id)
                                .findFirst();
                        groupDB.setName(name);
                    }
                });
            }
        });
    }
}
