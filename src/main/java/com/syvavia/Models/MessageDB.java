/*
 * Describes one message as a Realm model keyed by _id, holding the string ids uid, gid and tid, a
 * type and data payload, form fields, created and lastEdited longs, vote, score, report and
 * read-by values, sync and read-more state, a temp path and a link to a MetaDB. Each public getter
 * and setter forwards to its realmGet$ or realmSet$ counterpart. That counterpart reads or writes
 * the field on an unmanaged instance and is overridden by a managed Realm proxy to touch the
 * database. The constructor injects the proxy context and sets no defaults, so new instances start
 * with null strings and meta, zero numbers and false flags.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;
import com.syvavia.thread_.model.MetaDB;

import io.realm.MessageDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@RealmGetterAndSetter
public class MessageDB extends RealmObject implements MessageDBRealmProxyInterface {

    /**
     * Primary key: each stored message needs a distinct _id, and Realm refuses to change it once
     * the object is managed.
     */
    @PrimaryKey
    private String _id;
    private String uid;
    private String gid;
    private String tid;
    private String type;
    private String data;

    private String formId;
    private String formTemplateName;

    @Index
    private long threadSegment;
    /**
     * created and lastEdited are independent longs; nothing here keeps lastEdited at or after
     * created.
     */
    private long created;
    private long lastEdited;
    /**
     * ratio is a double that starts at 0.0; nothing here checks its range.
     */
    private double ratio;
    private boolean deleted;
    /**
     * syncState and readMoreStatus are plain ints with no range checks here; callers decide what
     * each value means.
     */
    private int syncState;
    private int readMoreStatus;
    private int score;
    private int votes;
    /**
     * The field is named isVoted, but its public accessors are isVoted() and setVoted(), while the
     * proxy methods keep the field name as realmGet$isVoted and realmSet$isVoted; isReported
     * follows the same pattern.
     */
    private boolean isVoted;
    private boolean isReported;
    /**
     * meta is a link to a MetaDB object and stays null until set.
     */
    private MetaDB meta;
    private String tempPath;
    /**
     * readByCount starts at 0, and nothing here increments it; it changes only through its setter.
     */
    private int readByCount;

    public MessageDB() {
        // Injection gives a managed proxy its Realm state before any overridden accessor can run
        // on it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Getters go through realmGet$ rather than the field so a managed proxy's override returns the
     * stored value instead of the stale Java field.
     */
    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public String getTid() {
        return realmGet$tid();
    }

    public void setTid(String tid) {
        realmSet$tid(tid);
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getGid() {
        return realmGet$gid();
    }

    public void setGid(String gid) {
        realmSet$gid(gid);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    public long getThreadSegment() {
        return realmGet$threadSegment();
    }

    public void setThreadSegment(long threadSegment) {
        realmSet$threadSegment(threadSegment);
    }

    public long getCreated() {
        return realmGet$created();
    }

    public void setCreated(long created) {
        realmSet$created(created);
    }

    public long getLastEdited() {
        return realmGet$lastEdited();
    }

    public void setLastEdited(long lastEdited) {
        realmSet$lastEdited(lastEdited);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public double getRatio() {
        return realmGet$ratio();
    }

    public void setRatio(double ratio) {
        realmSet$ratio(ratio);
    }

    public int getSyncState() {
        return realmGet$syncState();
    }

    public void setSyncState(int syncState) {
        realmSet$syncState(syncState);
    }

    public int getReadMoreStatus() {
        return realmGet$readMoreStatus();
    }

    public void setReadMoreStatus(int readMoreStatus) {
        realmSet$readMoreStatus(readMoreStatus);
    }

    public int getReadByCount() {
        return realmGet$readByCount();
    }

    public void setReadByCount(int readByCount) {
        realmSet$readByCount(readByCount);
    }

    public int getScore() {
        return realmGet$score();
    }

    public void setScore(int score) {
        realmSet$score(score);
    }

    public int getVotes() {
        return realmGet$votes();
    }

    public void setVotes(int votes) {
        realmSet$votes(votes);
    }

    public boolean isVoted() {
        return realmGet$isVoted();
    }

    public void setVoted(boolean voted) {
        realmSet$isVoted(voted);
    }

    public boolean isReported() {
        return realmGet$isReported();
    }

    public void setReported(boolean reported) {
        realmSet$isReported(reported);
    }

    public String getTempPath() {
        return realmGet$tempPath();
    }

    public void setTempPath(String tempPath) {
        realmSet$tempPath(tempPath);
    }

    public String getFormId() {
        return realmGet$formId();
    }

    public void setFormId(String formId) {
        realmSet$formId(formId);
    }

    public String getFormTemplateName() {
        return realmGet$formTemplateName();
    }

    public void setFormTemplateName(String formTemplateName) {
        realmSet$formTemplateName(formTemplateName);
    }

    public MetaDB getMeta() {
        return realmGet$meta();
    }

    /**
     * On a managed message, setMeta changes the stored link, so like every other setter it must
     * run inside a write transaction.
     */
    public void setMeta(MetaDB meta) {
        realmSet$meta(meta);
    }

    /**
     * Unmanaged path: returns the Java field as it stands; a managed proxy replaces this with a
     * database read.
     */
    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public long realmGet$created() {
        return created;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$formId() {
        return formId;
    }

    @Override
    public String realmGet$formTemplateName() {
        return formTemplateName;
    }

    @Override
    public String realmGet$gid() {
        return gid;
    }

    @Override
    public boolean realmGet$isReported() {
        return isReported;
    }

    @Override
    public boolean realmGet$isVoted() {
        return isVoted;
    }

    @Override
    public long realmGet$lastEdited() {
        return lastEdited;
    }

    @Override
    public MetaDB realmGet$meta() {
        return meta;
    }

    @Override
    public double realmGet$ratio() {
        return ratio;
    }

    @Override
    public int realmGet$readByCount() {
        return readByCount;
    }

    @Override
    public int realmGet$readMoreStatus() {
        return readMoreStatus;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public int realmGet$syncState() {
        return syncState;
    }

    @Override
    public String realmGet$tempPath() {
        return tempPath;
    }

    @Override
    public long realmGet$threadSegment() {
        return threadSegment;
    }

    @Override
    public String realmGet$tid() {
        return tid;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public int realmGet$votes() {
        return votes;
    }

    /**
     * Unmanaged path: stores straight into the field with no checks; a managed proxy replaces this
     * with a database write.
     */
    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$created(long created) {
        this.created = created;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$formId(String formId) {
        this.formId = formId;
    }

    @Override
    public void realmSet$formTemplateName(String formTemplateName) {
        this.formTemplateName = formTemplateName;
    }

    @Override
    public void realmSet$gid(String gid) {
        this.gid = gid;
    }

    @Override
    public void realmSet$isReported(boolean isReported) {
        this.isReported = isReported;
    }

    @Override
    public void realmSet$isVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    @Override
    public void realmSet$lastEdited(long lastEdited) {
        this.lastEdited = lastEdited;
    }

    @Override
    public void realmSet$meta(MetaDB meta) {
        this.meta = meta;
    }

    @Override
    public void realmSet$ratio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public void realmSet$readByCount(int readByCount) {
        this.readByCount = readByCount;
    }

    @Override
    public void realmSet$readMoreStatus(int readMoreStatus) {
        this.readMoreStatus = readMoreStatus;
    }

    @Override
    public void realmSet$score(int score) {
        this.score = score;
    }

    @Override
    public void realmSet$syncState(int syncState) {
        this.syncState = syncState;
    }

    @Override
    public void realmSet$tempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    /**
     * Writing threadSegment on a managed message also updates its search index.
     */
    @Override
    public void realmSet$threadSegment(long threadSegment) {
        this.threadSegment = threadSegment;
    }

    @Override
    public void realmSet$tid(String tid) {
        this.tid = tid;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    /**
     * votes and score are separate ints; nothing here derives one from the other or limits either.
     */
    @Override
    public void realmSet$votes(int votes) {
        this.votes = votes;
    }
}
