/*
 * Builds a GroupDB record from named values and writes it with Realm's
 * createOrUpdateObjectFromJson, which inserts a new row or updates the one with the same primary
 * key. Each setter stores one key in the data map and returns the builder, so calls chain; setting
 * a key twice keeps the last value. Only keys that were set appear in the JSON, so on update any
 * field never set keeps its stored value. createOrUpdateObjectFromJson then takes a
 * thread-dependent path and reports the saved object through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class GroupDBCreator {
    /**
     * Keys must match GroupDB field names, because the map becomes a JSONObject that Realm reads
     * field by field; values keep their boxed Java types, for example setLastActivity stores a
     * Long.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected GroupDBCreator() {
    }

    public static GroupDBCreator with() {
        return new GroupDBCreator();
    }

    public GroupDBCreator set_id(String _id) {
        data.put("_id", _id);
        return this;
    }

    public GroupDBCreator setName(String name) {
        data.put("name", name);
        return this;
    }

    public GroupDBCreator setPicture(String picture) {
        data.put("picture", picture);
        return this;
    }

    public GroupDBCreator setType(String type) {
        data.put("type", type);
        return this;
    }

    public GroupDBCreator setNotification(String notification) {
        data.put("notification", notification);
        return this;
    }

    public GroupDBCreator setGroupType(int groupType) {
        data.put("groupType", groupType);
        return this;
    }

    public GroupDBCreator setMediaCount(int mediaCount) {
        data.put("mediaCount", mediaCount);
        return this;
    }

    public GroupDBCreator setUnreadCountEstimate(int unreadCountEstimate) {
        data.put("unreadCountEstimate", unreadCountEstimate);
        return this;
    }

    public GroupDBCreator setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    public GroupDBCreator setIsArchived(boolean isArchived) {
        data.put("isArchived", isArchived);
        return this;
    }

    public GroupDBCreator setIsMessageTypeTextAllowed(boolean isMessageTypeTextAllowed) {
        data.put("isMessageTypeTextAllowed", isMessageTypeTextAllowed);
        return this;
    }

    public GroupDBCreator setIsMessageTypePictureAllowed(boolean isMessageTypePictureAllowed) {
        data.put("isMessageTypePictureAllowed", isMessageTypePictureAllowed);
        return this;
    }

    public GroupDBCreator setIsMessageTypeStickerAllowed(boolean isMessageTypeStickerAllowed) {
        data.put("isMessageTypeStickerAllowed", isMessageTypeStickerAllowed);
        return this;
    }

    public GroupDBCreator setIsMessageTypeCommendationAllowed(boolean isMessageTypeCommendationAllowed) {
        data.put("isMessageTypeCommendationAllowed", isMessageTypeCommendationAllowed);
        return this;
    }

    public GroupDBCreator setIsMessageTypeAcknowledgementAllowed(boolean isMessageTypeAcknowledgementAllowed) {
        data.put("isMessageTypeAcknowledgementAllowed", isMessageTypeAcknowledgementAllowed);
        return this;
    }

    public GroupDBCreator setShowEngagement(boolean showEngagement) {
        data.put("showEngagement", showEngagement);
        return this;
    }

    /**
     * The float is boxed as a Float and written to the JSON as a number, so 0.5f arrives as 0.5.
     */
    public GroupDBCreator setEngagementPercent(float engagementPercent) {
        data.put("engagementPercent", engagementPercent);
        return this;
    }

    public GroupDBCreator setUserCount(int userCount) {
        data.put("userCount", userCount);
        return this;
    }

    public GroupDBCreator setGroupUserCount(int groupUserCount) {
        data.put("groupUserCount", groupUserCount);
        return this;
    }

    public GroupDBCreator setIsPartOfGroup(boolean isPartOfGroup) {
        data.put("isPartOfGroup", isPartOfGroup);
        return this;
    }

    public GroupDBCreator setIsUnread(boolean isUnread) {
        data.put("isUnread", isUnread);
        return this;
    }

    public GroupDBCreator setIsAllThreadLoaded(boolean isAllThreadLoaded) {
        data.put("isAllThreadLoaded", isAllThreadLoaded);
        return this;
    }

    /**
     * Subscribers get the stored object only once the subject completes; on the UI thread that is
     * after the async transaction commits, so a failed write delivers only the error.
     */
    public Observable<GroupDB> createOrUpdateObjectFromJson() {

        final AsyncSubject<GroupDB> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The object is copied inside the transaction because the managed one
                        // belongs to the background Realm that runs the async transaction and
                        // cannot be read from other threads.
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(GroupDB.class, new JSONObject(data))));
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
                // Reached when getting the Realm or scheduling the transaction throws; the
                // transaction callbacks never run in that case.
                asyncSubject.onError(e);
            }

            finally {
                RealmLogger.closeRealm(temp);
            }
        }

        else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // Unlike the UI-thread path, this emits the managed object itself, not a copy,
                    // and both the value and completion are sent from inside the transaction body.
                    asyncSubject.onNext(realm.createOrUpdateObjectFromJson(GroupDB.class, new JSONObject(data)));
                    asyncSubject.onCompleted();
                }
            });
        }

        return asyncSubject;
    }
}
