/*
 * Realm row for one discussion thread. It holds its owner (uid), group (gid), counters, read
 * state, flags and linked lists of image messages and attachments. Thread writes these fields from
 * server JSON and keeps some of them monotonic. The setters here are plain assignments and enforce
 * none of those rules.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
public class ThreadDB extends RealmObject {

    @PrimaryKey
    private String _id;
    private String uid;
    private String gid;
    private String name;
    private String type;
    private boolean isUnread;
    /**
     * Thread.update never lowers this value, because it takes the max with the JSON value.
     */
    private int messageCount;
    /**
     * The value -1 means never read. Otherwise it is the highest read segment index, and unread
     * segments are messageCount-1 minus this value.
     */
    private int readToSegment;
    private int openCount;
    private int readByCount;
    private long created;
    private long lastActivity;
    private int syncState;
    /**
     * Thread.update sets this to false when unread segments remain. It is never set to true in the
     * code shown here.
     */
    private boolean archived;
    private boolean isDeleted;
    /**
     * Thread only raises this through updateLastReadMessageCreateTime, and after createOrUpdate it
     * is at least 1.
     */
    private long lastReadMessageCreateTime;
    /**
     * Thread.update replaces this list wholesale only when the JSON array is non-empty.
     */
    private RealmList<MessageDB> lastImageMessages;
    /**
     * Like lastImageMessages, this is replaced only by a non-empty attachments array.
     */
    private RealmList<ThreadAttachmentDB> attachments;
    private double score;
    private int votes;
    private boolean isVoted;
    private String details;
    /**
     * Thread.update changes this only when the JSON has the isFavorite key.
     */
    private boolean isFavorite;
    private boolean isReported;
    private String pollId;
    private PollDB poll;

    public ThreadDB() {
        super();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        isUnread = unread;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * This is a plain assignment, so direct callers can lower the count that Thread.update keeps
     * from shrinking.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getReadToSegment() {
        return readToSegment;
    }

    /**
     * Writing -1 here marks the thread as never read.
     */
    public void setReadToSegment(int readToSegment) {
        this.readToSegment = readToSegment;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public int getReadByCount() {
        return readByCount;
    }

    public void setReadByCount(int readByCount) {
        this.readByCount = readByCount;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getLastReadMessageCreateTime() {
        return lastReadMessageCreateTime;
    }

    /**
     * Unlike Thread.updateLastReadMessageCreateTime, this setter can move the time backwards.
     */
    public void setLastReadMessageCreateTime(long lastReadMessageCreateTime) {
        this.lastReadMessageCreateTime = lastReadMessageCreateTime;
    }

    public RealmList<MessageDB> getLastImageMessages() {
        return lastImageMessages;
    }

    public void setLastImageMessages(RealmList<MessageDB> lastImageMessages) {
        this.lastImageMessages = lastImageMessages;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public PollDB getPoll() {
        return poll;
    }

    public void setPoll(PollDB poll) {
        this.poll = poll;
    }

    public RealmList<ThreadAttachmentDB> getAttachments() {
        return attachments;
    }

    /**
     * The stored list is replaced outright, so callers pass the full set of attachments.
     */
    public void setAttachments(RealmList<ThreadAttachmentDB> attachments) {
        this.attachments = attachments;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
