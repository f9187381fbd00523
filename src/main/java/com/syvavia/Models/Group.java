/*
 * Wraps a GroupDB record together with the Realm it came from, and offers static helpers that sync
 * groups from server JSON. createOrUpdate finds or creates the record, copies fields across with
 * update, then stores any nested last and discussion threads. Some newly created groups also
 * trigger queryForUpdate, which fetches the full group over the stream RPC and feeds the reply
 * back into createOrUpdate in a separate async transaction. The methods that write to Realm must
 * run inside a write transaction.
 */
package com.syvavia.Models;

import android.util.Log;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class Group {

    private static String TAG = "GROUP_MODEL";

    public GroupDB db;
    /**
     * getLastThread queries through this realm, so a Group is only usable while the realm is open
     * and on its thread.
     */
    private Realm realm;
    public final static String DISCUSSION_THREAD = "discussionThread";

    public Group(Realm realm, GroupDB groupDB) {
        this.db = groupDB;
        this.realm = realm;
    }

    /**
     * Must be called inside a write transaction. On the later pass triggered by queryForUpdate the
     * group already exists, so it takes only the update path and does not queue another fetch.
     */
    public static Group createOrUpdate(Realm realm, JSONObject data) {
        GroupDB groupDB = realm.where(GroupDB.class).equalTo("_id", data.optString("_id")).findFirst();
        if (groupDB == null) {
            groupDB = realm.createOrUpdateObjectFromJson(GroupDB.class, data);
            GroupType type = GroupType.fromApiString(groupDB.getType());
            // New private, network and public workspace groups are fetched again in full
            if (GroupType.PRIVATE.equals(type) || GroupType.NETWORK.equals(type) || GroupType.PUBLIC_WORKSPACE.equals(type))
                Group.queryForUpdate(groupDB.get_id());
        }

        // Also runs for a group that was just created, so the defaults in update, such as
        // isPartOfGroup being true, are applied to new groups as well.
        update(groupDB, data);

        JSONObject lastThread = data.optJSONObject("lastThread");
        if (lastThread != null)
            com.syvavia.Models.Thread.createOrUpdate(realm, lastThread);
        JSONObject discussionThread = data.optJSONObject(DISCUSSION_THREAD);
        if (discussionThread != null)
            com.syvavia.Models.Thread.createOrUpdate(realm, discussionThread);
        return new Group(realm, groupDB);
    }

    /**
     * Deletes every stored group that has the groupType of the last entry in the list and is not
     * itself in the list. For example, with groups A and B of type 2, all other type-2 groups are
     * removed. With an empty list, groupType stays -1.
     */
    public static void retainAll(Realm realm, List<Group> groups) {
        RealmQuery<GroupDB> q = realm.where(GroupDB.class);
        int groupType = -1;
        for (Group g : groups) {
            q = q.notEqualTo("_id", g.db.get_id());
            groupType = g.db.getGroupType();
        }
        q.equalTo("groupType", groupType).findAll().deleteAllFromRealm();
    }

    /**
     * Keys read without a has() check overwrite the stored value even when they are missing (name
     * falls back to its current value). Keys behind has() or isNull() checks keep the stored value
     * when they are absent.
     */
    private static void update(GroupDB groupDB, JSONObject data) {
        groupDB.setName(data.optString("name", groupDB.getName()));
        groupDB.setPicture(data.optString("picture"));
        groupDB.setLastActivity(data.optLong("lastActivity"));
        groupDB.setNotification(data.optString("notification"));
        groupDB.setShowEngagement(data.optBoolean("showEngagement", false));
        // isNull is true both for a missing key and for a JSON null, so in either case the stored
        // percentage is kept.
        if (!data.isNull("engagementPercent"))
            groupDB.setEngagementPercent((float) data.optDouble("engagementPercent"));
        if (data.has("unreadCountEstimate"))
            groupDB.setUnreadCountEstimate(data.optInt("unreadCountEstimate"));

        // The previous value is captured only for the log line below.
        boolean old = groupDB.isMessageTypeTextAllowed();
        // Every message-type permission defaults to allowed when the key is absent.
        groupDB.setMessageTypeTextAllowed(data.optBoolean("isMessageTypeTextAllowed", true));
        Timber.v("%s -> %s : %s (%s)", old, groupDB.isMessageTypeTextAllowed(), groupDB.getType(), groupDB.getName());
        groupDB.setMessageTypePictureAllowed(data.optBoolean("isMessageTypePictureAllowed", true));
        groupDB.setMessageTypeStickerAllowed(data.optBoolean("isMessageTypeStickerAllowed", true));
        groupDB.setMessageTypeCommendationAllowed(data.optBoolean("isMessageTypeCommendationAllowed", true));
        groupDB.setMessageTypeAcknowledgementAllowed(data.optBoolean("isMessageTypeAcknowledgementAllowed", true));
        if (data.has("type")) {
            String type = data.optString("type");
            groupDB.setType(type);
            // The raw type string and the parsed groupType are set together so the two stay in
            // step; retainAll and setUnread depend on groupType.
            groupDB.setGroupType(GroupType.parse(type));
        }
        if (data.has("mediaCount"))
            groupDB.setMediaCount(data.optInt("mediaCount"));

        if (data.has("userCount"))
            groupDB.setUserCount(data.optInt("userCount"));

        if (data.has("archived"))
            groupDB.setArchived(data.optBoolean("archived"));

        if (data.has("isPartOfGroup"))
            groupDB.setPartOfGroup(data.optBoolean("isPartOfGroup"));
        else
            groupDB.setPartOfGroup(true);
    }

    public static ThreadDB getGeneralDiscussionThread(Realm realm, String gid) {
        return ThreadDBGetter.with().gidEqualTo(gid).typeEqualTo("discussion").first().get(realm);
    }

    /**
     * Returns the most recently active thread of this group that is neither archived nor deleted,
     * or null when no such thread exists.
     */
    public Thread getLastThread() {
        RealmResults<ThreadDB> threads = ThreadDBGetter.with().gidEqualTo(db.get_id()).archivedEqualTo(false).isDeletedEqualTo(false).sortByLastActivity(Sort.DESCENDING).get(realm);

        if (!threads.isEmpty()) {
            ThreadDB threadDB = threads.first();
            return new Thread(realm, threadDB);
        } else {
            return null;
        }
    }

    /**
     * Asynchronous call: only a JSONObject reply is written, in its own transaction, and any other
     * reply type is ignored.
     */
    public static void queryForUpdate(final String groupId) {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.get", groupId, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String error) {
                Timber.e(error);
            }

            @Override
            public void result(Object inResponse) {
                if (inResponse instanceof JSONObject) {
                    Log.e(TAG, "result: " + inResponse.toString());
                    final JSONObject groupJson = (JSONObject) inResponse;
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override
                        public void execute(Realm realm) throws Exception {
                            Group.createOrUpdate(realm, groupJson);
                        }
                    });
                }
            }
        });
    }

    /**
     * Lock-type groups are marked unread. For a form group, its form is looked up and rechecked
     * instead. Every other group type is left unchanged.
     */
    public static void setUnread(Realm realm, String groupId) {
        GroupDB groupDB = GroupDBGetter.with()._idEqualTo(groupId).get(realm);
        if (GroupType.UNLOCK_GROUPS.contains(groupDB.getGroupType())) {
            groupDB.setUnread(true);
        } else if (GroupType.FORM.equals(GroupType.fromApiString(groupDB.getType()))) {
            String formId = Form.findByGid(realm, groupId).getId();
            Form.checkAndUpdateForm(formId);
        }
    }

    /**
     * Sets the deleted flag on every thread of the group; the GroupDB record itself is not
     * changed.
     */
    public static void setDeleted(Realm realm, String groupId, boolean deleted) {
        RealmResults<ThreadDB> threadDBs = ThreadDBGetter.with().gidEqualTo(groupId).get(realm);
        for (ThreadDB threadDB : threadDBs) {
            threadDB.setDeleted(deleted);
        }
    }

}
