/*
 * Applies one set of field values to every GroupDB record selected by a list of Command objects.
 * Setters fill the data map and chain; execute then runs applyChanges inside a Realm transaction,
 * on a background thread when called from the UI thread and synchronously otherwise. applyChanges
 * builds the query from the commands, finds all matches and rewrites each one through
 * createOrUpdateObjectFromJson, keyed by that record's own _id. The result is a list of detached
 * copies, one per match, delivered through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class GroupDBSetter {
    /**
     * Shared by all matches and all calls to execute; applyChanges writes _id into it, so after a
     * run it still holds the last matched id.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    /**
     * When this setter comes from GroupDBSingleGetter.edit, this is the getter's own list, so both
     * select the same records.
     */
    private List<Command> commands;

    protected GroupDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    protected static GroupDBSetter with(List<Command> commands) {
        return new GroupDBSetter(commands);
    }

    public GroupDBSetter setName(String name) {
        data.put("name", name);
        return this;
    }

    public GroupDBSetter setPicture(String picture) {
        data.put("picture", picture);
        return this;
    }

    public GroupDBSetter setType(String type) {
        data.put("type", type);
        return this;
    }

    public GroupDBSetter setNotification(String notification) {
        data.put("notification", notification);
        return this;
    }

    public GroupDBSetter setGroupType(int groupType) {
        data.put("groupType", groupType);
        return this;
    }

    public GroupDBSetter setMediaCount(int mediaCount) {
        data.put("mediaCount", mediaCount);
        return this;
    }

    public GroupDBSetter setUnreadCountEstimate(int unreadCountEstimate) {
        data.put("unreadCountEstimate", unreadCountEstimate);
        return this;
    }

    public GroupDBSetter setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    public GroupDBSetter setIsArchived(boolean isArchived) {
        data.put("isArchived", isArchived);
        return this;
    }

    public GroupDBSetter setIsMessageTypeTextAllowed(boolean isMessageTypeTextAllowed) {
        data.put("isMessageTypeTextAllowed", isMessageTypeTextAllowed);
        return this;
    }

    public GroupDBSetter setIsMessageTypePictureAllowed(boolean isMessageTypePictureAllowed) {
        data.put("isMessageTypePictureAllowed", isMessageTypePictureAllowed);
        return this;
    }

    public GroupDBSetter setIsMessageTypeStickerAllowed(boolean isMessageTypeStickerAllowed) {
        data.put("isMessageTypeStickerAllowed", isMessageTypeStickerAllowed);
        return this;
    }

    public GroupDBSetter setIsMessageTypeCommendationAllowed(boolean isMessageTypeCommendationAllowed) {
        data.put("isMessageTypeCommendationAllowed", isMessageTypeCommendationAllowed);
        return this;
    }

    public GroupDBSetter setIsMessageTypeAcknowledgementAllowed(boolean isMessageTypeAcknowledgementAllowed) {
        data.put("isMessageTypeAcknowledgementAllowed", isMessageTypeAcknowledgementAllowed);
        return this;
    }

    public GroupDBSetter setShowEngagement(boolean showEngagement) {
        data.put("showEngagement", showEngagement);
        return this;
    }

    public GroupDBSetter setEngagementPercent(float engagementPercent) {
        data.put("engagementPercent", engagementPercent);
        return this;
    }

    public GroupDBSetter setUserCount(int userCount) {
        data.put("userCount", userCount);
        return this;
    }

    public GroupDBSetter setGroupUserCount(int groupUserCount) {
        data.put("groupUserCount", groupUserCount);
        return this;
    }

    public GroupDBSetter setIsPartOfGroup(boolean isPartOfGroup) {
        data.put("isPartOfGroup", isPartOfGroup);
        return this;
    }

    public GroupDBSetter setIsUnread(boolean isUnread) {
        data.put("isUnread", isUnread);
        return this;
    }

    public GroupDBSetter setIsAllThreadLoaded(boolean isAllThreadLoaded) {
        data.put("isAllThreadLoaded", isAllThreadLoaded);
        return this;
    }

    /**
     * On the UI thread the update runs in an async background transaction, and on other threads it
     * runs through RealmUtil.executeTransaction. The list reaches subscribers only after
     * onCompleted, so they see nothing if the transaction fails; a change that throws is reported
     * to them as the error.
     */
    public Observable<List<GroupDB>> execute() {

        final AsyncSubject<List<GroupDB>> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // onNext runs on the background thread here, but AsyncSubject holds the
                        // list until onSuccess calls onCompleted.
                        asyncSubject.onNext(applyChanges(realm));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            }

            catch (Exception e) {
                asyncSubject.onError(e);
            }

            finally {
                RealmLogger.closeRealm(temp);
            }
        }

        else {
            // RealmUtil logs a failed change instead of throwing it, so the change's error is kept
            // here and reported in place of the list.
            final Exception[] failure = new Exception[1];
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    try {
                        asyncSubject.onNext(applyChanges(realm));
                    } catch (Exception e) {
                        failure[0] = e;
                        // Rethrowing lets RealmUtil still see the transaction body fail, while the
                        // copy in failure[0] lets the subject end with onError below.
                        throw e;
                    }
                }
            });
            // failure[0] stays null when applyChanges finished, and then onCompleted releases the
            // list already given to onNext.
            if (failure[0] != null) {
                asyncSubject.onError(failure[0]);
            } else {
                asyncSubject.onCompleted();
            }
        }

        return asyncSubject;
    }

    private List<GroupDB> applyChanges(Realm realm) {
        // Each command gets this one query in list order; with no commands every GroupDB matches.
        RealmQuery<GroupDB> realmQuery = realm.where(GroupDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        List<GroupDB> realmList = new ArrayList<>();
        for (GroupDB existingObject : realmQuery.findAll()) {
            // _id is overwritten for each match, so each JSON names that record's own key and
            // carries the same other fields. Example: matches with ids a and b after setName("x")
            // give {name:x,_id:a} and then {name:x,_id:b}, updating both rows.
            data.put("_id", existingObject.get_id());
            // copyFromRealm detaches each updated row so the list can be used after the
            // transaction ends; when nothing matches, the list is empty.
            realmList.add(
                realm.copyFromRealm(
                    realm.createOrUpdateObjectFromJson(
                        GroupDB.class,
                        new JSONObject(data)
                    )
                )
            );
        }

        return realmList;
    }
}
