/*
 * A Realm-persisted record keyed by a string id, holding ids, type, name, key, mode, flags and
 * several time values. Each public getter and setter forwards to a matching realmGet$ or realmSet$
 * method. On an unmanaged instance those methods read and write the plain fields below. Realm's
 * generated proxy subclass overrides them, so a managed instance reads and writes the database
 * instead. Code must therefore use the accessors, because the fields of a managed object are not
 * kept in step with the stored values.
 */
package com.syvavia.voip.model;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmObject;
import io.realm.VoipCallDBRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * The annotation marks the class for the project's RealmGetterAndSetter processor. The class
 * implements the generated proxy interface itself, and the accessor pairs below satisfy that
 * interface.
 */
@RealmGetterAndSetter
public class VoipCallDB extends RealmObject implements VoipCallDBRealmProxyInterface {

    /**
     * As the primary key, each _id value can belong to only one stored object. copyToRealm fails
     * on a duplicate _id, while copyToRealmOrUpdate replaces the existing object.
     */
    @PrimaryKey
    private String _id;
    private String uid;
    private String gid;
    private String type;
    private String name;
    private String encryptionKey;
    /**
     * Time values are kept in two numeric fields and one String field. Nothing here converts
     * between them, so each holds exactly what its setter was given.
     */
    private long createdAt;
    private boolean isActive;
    private long createdTimestamp;
    private String serverTimestamp;
    private String mode;
    private String agoraCallId;
    private long startedAt;
    private boolean rejectCall;

    /**
     * Realm creates its proxy subclass through this constructor, and the check injects the pending
     * object context only in that case. A plain new VoipCallDB() stays unmanaged.
     */
    public VoipCallDB() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getEncryptionKey() {
        return realmGet$encryptionKey();
    }

    public void setEncryptionKey(String encryptionKey) {
        realmSet$encryptionKey(encryptionKey);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    /**
     * The boolean field isActive is exposed as isActive() and setActive(), and both forward to the
     * isActive accessor pair.
     */
    public boolean isActive() {
        return realmGet$isActive();
    }

    public void setActive(boolean active) {
        realmSet$isActive(active);
    }

    public long getCreatedTimestamp() {
        return realmGet$createdTimestamp();
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        realmSet$createdTimestamp(createdTimestamp);
    }

    public String getServerTimestamp() {
        return realmGet$serverTimestamp();
    }

    public void setServerTimestamp(String serverTimestamp) {
        realmSet$serverTimestamp(serverTimestamp);
    }

    public String getMode() {
        return realmGet$mode();
    }

    public void setMode(String mode) {
        realmSet$mode(mode);
    }

    public String getAgoraCallId() {
        return realmGet$agoraCallId();
    }

    public void setAgoraCallId(String agoraCallId) {
        realmSet$agoraCallId(agoraCallId);
    }

    public long getStartedAt() {
        return realmGet$startedAt();
    }

    public void setStartedAt(long startedAt) {
        realmSet$startedAt(startedAt);
    }

    /**
     * Like isActive, rejectCall is false until set.
     */
    public boolean isRejectCall() {
        return realmGet$rejectCall();
    }

    public void setRejectCall(boolean rejectCall) {
        realmSet$rejectCall(rejectCall);
    }

    /**
     * These plain field reads run only on an unmanaged object. On a managed object, the proxy's
     * overrides of these methods run instead.
     */
    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$agoraCallId() {
        return agoraCallId;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public long realmGet$createdTimestamp() {
        return createdTimestamp;
    }

    @Override
    public String realmGet$encryptionKey() {
        return encryptionKey;
    }

    @Override
    public String realmGet$gid() {
        return gid;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    @Override
    public String realmGet$mode() {
        return mode;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$rejectCall() {
        return rejectCall;
    }

    @Override
    public String realmGet$serverTimestamp() {
        return serverTimestamp;
    }

    @Override
    public long realmGet$startedAt() {
        return startedAt;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * These plain field writes apply to unmanaged objects. The proxy's overrides write to the
     * database and need an open write transaction on a managed object.
     */
    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$agoraCallId(String agoraCallId) {
        this.agoraCallId = agoraCallId;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$createdTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    @Override
    public void realmSet$encryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    @Override
    public void realmSet$gid(String gid) {
        this.gid = gid;
    }

    @Override
    public void realmSet$isActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void realmSet$mode(String mode) {
        this.mode = mode;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$rejectCall(boolean rejectCall) {
        this.rejectCall = rejectCall;
    }

    @Override
    public void realmSet$serverTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    @Override
    public void realmSet$startedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * Like the other setters, this stores null or empty strings as given, with no checks.
     */
    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
