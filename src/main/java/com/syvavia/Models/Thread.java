/*
 * Wraps a Realm-managed ThreadDB together with the Realm it came from, and merges thread JSON from
 * the server into the local store. createOrUpdate finds the row by _id, then either builds it from
 * the JSON or applies the field merge in update. After that it stores the embedded user and last
 * message and sets the last-read time. update keeps the message count and read segment from moving
 * backwards and replaces the attachment and image-message lists. It also archives or unarchives
 * the thread or its group. Because these calls write to Realm, callers must hold an open write
 * transaction.
 */
package com.syvavia.Models;

import com.syvavia.App.AppManager;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.unlock.topic.CreateUnlockTopicData;
import com.google.common.base.Objects;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thread {

    /**
     * This is a sentinel for a thread the user has never read. update copies it through as it is,
     * instead of taking the max with the stored segment.
     */
    private static final int THREAD_NEVER_READ = -1;

    public ThreadDB db;
    private Realm realm;

    public Thread(Realm realm, ThreadDB db) {
        this.db = db;
        this.realm = realm;
    }

    public static Thread createOrUpdate(Realm realm, JSONObject jsonObject) {
        boolean isNewThread = false;
        ThreadDB threadDB = realm.where(ThreadDB.class)
                .equalTo("_id", jsonObject.optString("_id"))
                .findFirst();

        // The server's isNew flag is separate from isNewThread, which only records that no local
        // row existed yet.
        boolean isNew = jsonObject.optBoolean("isNew");

        if (threadDB == null) {
            isNewThread = true;
            threadDB = realm.createOrUpdateObjectFromJson(ThreadDB.class, jsonObject);
        } else {
            update(realm, threadDB, jsonObject);
        }

        // A thread with no messages always ends up marked never read, even if the JSON sent
        // another readToSegment.
        if (threadDB.getMessageCount() == 0) {
            threadDB.setReadToSegment(THREAD_NEVER_READ);
        }
        final JSONObject usrObj = jsonObject.optJSONObject("user");
        if (usrObj != null) {
           User.createOrUpdate(realm, usrObj);
        }

        Message message = null;
        final JSONObject msgObj = jsonObject.optJSONObject("lastMessage");
        if (msgObj != null) {
            message = Message.createOrUpdate(realm, msgObj);
        }

        // This applies only when the row was just created here, the server did not flag the thread
        // as new, and the last message has a positive timestamp. In that case the thread counts as
        // read up to that message.
        if (isNewThread && !isNew && message != null && message.db.getCreated() > 0) {
            updateLastReadMessageCreateTime(threadDB, message.db.getCreated());
        }

        /* Ensure the last read time is never left at zero */
        if (threadDB.getLastReadMessageCreateTime() == 0) {
            // Because updateLastReadMessageCreateTime only raises the value, this sets 1 only when
            // the stored time is exactly 0.
            updateLastReadMessageCreateTime(threadDB, 1);
        }

        return new Thread(realm, threadDB);
    }


    /**
     * Builds the request data for a new topic without touching the thread table. It needs a stored
     * account whose user is present, because get() is called on the first account. The topic is
     * always marked favorite and stamped with the server-adjusted current time.
     */
    public static CreateUnlockTopicData createUnlockThreadWithData(GroupDB group, String newThreadName, String threadDetails, String unlockType, PollDB poll, List<ThreadAttachmentDB> threadAttachmentDBs) {
        CreateUnlockTopicData topicData = new CreateUnlockTopicData();
        topicData.setMyUserId(AccountDBGetter.with().first().get().getUser().get_id());
        topicData.setGroupId(group.get_id());
        topicData.setName(newThreadName);
        topicData.setType(unlockType);
        topicData.setTopicDetails(threadDetails);
        topicData.setFavorite(true);
        topicData.setLastActivity(AppManager.getInstance().getServerAdjustedCurrentTime());
        topicData.setPoll(poll);
        topicData.setAttachments(threadAttachmentDBs);
        return topicData;
    }


    /**
     * Merges JSON into an existing row. Scalar fields are overwritten even when their keys are
     * missing, using optX defaults such as "" or 0. Flagged fields change only when their key is
     * present.
     */
    private static void update(Realm realm, ThreadDB threadDB, JSONObject json) {

        // The lists start empty on each call, so a non-empty array in the JSON replaces the stored
        // list instead of adding to it.
        RealmList<MessageDB> latest_image_messages_realm_list = new RealmList<>();
        RealmList<ThreadAttachmentDB> threadAttachmentDBRealmList = new RealmList<>();

        threadDB.setName(json.optString("name"));
        threadDB.setType(json.optString("type"));
        threadDB.setGid(json.optString("gid"));
        threadDB.setUid(json.optString("uid"));
        threadDB.setCreated(json.optLong("created"));
        threadDB.setLastActivity(json.optLong("lastActivity"));
        threadDB.setOpenCount(json.optInt("openCount"));
        threadDB.setReadByCount(json.optInt("readByCount"));
        threadDB.setDetails(json.optString("details"));
        threadDB.setScore(json.optDouble("score"));
        threadDB.setVotes(json.optInt("votes"));

        if (json.has("messageCount")) {
            // Taking the max means a stale payload never lowers the count. For example, stored 10
            // and JSON 8 keeps 10.
            threadDB.setMessageCount(Math.max(json.optInt("messageCount"), threadDB.getMessageCount()));
        }

        if (json.has("readToSegment")) {
            int readToSegment;
            if (json.optInt("readToSegment") == THREAD_NEVER_READ) {
                readToSegment = THREAD_NEVER_READ;
            } else {
                // For example, stored 3 and JSON 5 gives 5, while stored 5 and JSON 3 stays 5.
                readToSegment = Math.max(json.optInt("readToSegment"), threadDB.getReadToSegment());
            }
            threadDB.setReadToSegment(readToSegment);
        }

        if (json.has("isVoted")) {
            threadDB.setVoted(json.optBoolean("isVoted"));
        }

        if (json.has("isFavorite")) {
            threadDB.setFavorite(json.optBoolean("isFavorite"));
        }

        final JSONObject pollObj = json.optJSONObject("poll");

        if (pollObj != null) {
            // This saves the embedded poll through Poll.createOrUpdate, so it goes into its own
            // table.
            Poll.createOrUpdate(realm, pollObj);
        }

        JSONObject threadAttachmentObj;
        JSONArray threadAttachmentArray = json.optJSONArray("attachments");
        // A missing or empty array leaves the stored attachments unchanged.
        if (threadAttachmentArray != null && threadAttachmentArray.length() > 0) {
            for (int i = 0; i < threadAttachmentArray.length(); i++) {
                try {
                    threadAttachmentObj = threadAttachmentArray.getJSONObject(i);
                    ThreadAttachmentDB db = ThreadAttachment.createOrUpdate(realm, threadAttachmentObj).db;
                    threadAttachmentDBRealmList.add(db);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            threadDB.setAttachments(threadAttachmentDBRealmList);
        }

        JSONArray latestImageMesaggesArray = json.optJSONArray("lastImageMessages");
        // As with attachments, a missing or empty array keeps the previous image messages.
        if (latestImageMesaggesArray != null && latestImageMesaggesArray.length() > 0) {
            for (int i = 0; i < latestImageMesaggesArray.length(); i++) {
                try {
                    JSONObject latestImageMessageObj = latestImageMesaggesArray.getJSONObject(i);
                    Message latest_image_message = Message.createOrUpdate(realm, latestImageMessageObj);
                    latest_image_messages_realm_list.add(latest_image_message.db);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            threadDB.setLastImageMessages(latest_image_messages_realm_list);
        }
        validateEmptyAnnouncementGroup(realm, threadDB);
        // Segments are counted as 0 to messageCount-1. For example, count 10 and readToSegment 7
        // gives 2 unread, so the thread is unarchived. Count 1 with readToSegment -1 gives 1.
        int unreadSegmentCount = threadDB.getMessageCount() - 1 - threadDB.getReadToSegment();
        if (unreadSegmentCount > 0) {
            threadDB.setArchived(false);
        }
    }

    public boolean isGeneralDiscussionThread() {
        // This compares against the raw type string, so a null type simply returns false.
        return ThreadType.GENERAL_DISCUSSION.getTypeName().equals(db.getType());
    }

    public boolean isMine() {
        User usr = this.getUser();
        // getUser always returns a wrapper, so the null check on its db guards against a uid that
        // has no stored user.
        return usr.db != null && this.getUser().isSelf();
    }

    public User getUser() {
        // user is null when no UserDB has this uid, and the wrapper is still returned.
        UserDB user = realm.where(UserDB.class).equalTo("_id", db.getUid()).findFirst();
        return new User(realm, user);
    }

    public Message getLastMessage() {
        // Finds this thread's newest message that is not deleted, by created time, or returns null
        // when there is none.
        RealmResults<MessageDB> result = realm.where(MessageDB.class)
                .equalTo("tid", db.get_id())
                .equalTo("deleted", false)
                .findAllSorted("created", Sort.DESCENDING);
        return !result.isEmpty() ? new Message(realm, result.first()) : null;
    }

    /**
     * update parent lastActivity, if we have one
     */
    public void updateParentLastActivity() {
        GroupDB group = GroupDBGetter.with()._idEqualTo(this.db.getGid()).get(this.realm);
        // The group's time only moves forward, and the group is unarchived only when the thread's
        // activity is newer.
        if (group != null && db.getLastActivity() > group.getLastActivity()) {
            group.setLastActivity(db.getLastActivity());
            group.setArchived(false);
        }
    }

    /**
     * Raises the stored time and never lowers it. For example, stored 500 and new 300 leaves 500,
     * while new 700 sets 700.
     */
    public static void updateLastReadMessageCreateTime(final ThreadDB t, final long message_created) {
        long last_read_message_created_time = t.getLastReadMessageCreateTime();
        if (last_read_message_created_time < message_created) {
            t.setLastReadMessageCreateTime(message_created);
        }
    }

    private static void validateEmptyAnnouncementGroup(Realm realm, ThreadDB threadDB) {
        // Archiving happens only when the thread has no messages and its parent group parses as an
        // ANNOUNCEMENT type.
        if (threadDB.getMessageCount() == 0) {
            GroupDB group = GroupDBGetter.with()._idEqualTo(threadDB.getGid()).get(realm);
            if (group != null && Objects.equal(GroupType.ANNOUNCEMENT, GroupType.fromApiString(group.getType()))) {
                group.setArchived(true);
            }
        }
    }

}
