/*
 * Describes one group member as a Realm model: profile text fields, a lastActivity long and a
 * logged-in-once flag, plus uniqueId, gid and index marked @Local, with uniqueId as the primary
 * key. Every public getter and setter forwards to the matching realmGet$ or realmSet$ method. On
 * an unmanaged instance those read or write the Java field directly, while a managed Realm proxy
 * overrides them to go to the database. The constructor sets its defaults through those same
 * setters, so a new instance reads empty strings rather than null for email, names, position and
 * avatar.
 */
package com.syvavia.Models;

import com.syvavia.processor.Local;
import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.GroupUserDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@RealmGetterAndSetter
public class GroupUserDB extends RealmObject implements GroupUserDBRealmProxyInterface {

    /**
     * _id has no primary-key annotation, so Realm does not enforce its uniqueness; two rows may
     * share an _id as long as uniqueId differs.
     */
    private String _id;
    private String email;
    private String firstname;
    private String lastname;
    private String position;
    private String avatar;
    private long lastActivity;
    private boolean hasLoggedInOnce;
    /**
     * Primary key: each stored row needs a distinct uniqueId. Realm does not let it change once
     * the object is managed, and the constructor leaves it null.
     */
    @PrimaryKey
    @Local private String uniqueId;
    @Local private String gid;
    @Local private int index;

    public GroupUserDB() {
        // The proxy gets its object context injected first so that the overridden setters called
        // below have their Realm state available.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$email("");
        realmSet$firstname("");
        realmSet$lastname("");
        realmSet$position("");
        realmSet$avatar("");
        // lastActivity 0 and hasLoggedInOnce false match Java's own defaults; _id, uniqueId and
        // gid stay null and index stays 0.
        realmSet$lastActivity(0L);
        realmSet$hasLoggedInOnce(false);
    }


    /**
     * Getters call realmGet$ instead of returning the field so a managed proxy's override is used;
     * reading the field directly on a managed object would miss the stored value.
     */
    public String get_id() {
        return realmGet$_id();
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getFirstname() {
        return realmGet$firstname();
    }

    public void setFirstname(String firstname) {
        realmSet$firstname(firstname);
    }

    public String getLastname() {
        return realmGet$lastname();
    }

    public void setLastname(String lastname) {
        realmSet$lastname(lastname);
    }

    public String getPosition() {
        return realmGet$position();
    }

    public void setPosition(String position) {
        realmSet$position(position);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public long getLastActivity() {
        return realmGet$lastActivity();
    }

    public void setLastActivity(long lastActivity) {
        realmSet$lastActivity(lastActivity);
    }

    public boolean isHasLoggedInOnce() {
        return realmGet$hasLoggedInOnce();
    }

    public void setHasLoggedInOnce(boolean hasLoggedInOnce) {
        realmSet$hasLoggedInOnce(hasLoggedInOnce);
    }

    public String getUniqueId() {
        return realmGet$uniqueId();
    }

    /**
     * Realm rejects a change to this primary key on a managed instance, so set it before the
     * object is first stored.
     */
    public void setUniqueId(String uniqueId) {
        realmSet$uniqueId(uniqueId);
    }

    public String getGid() {
        return realmGet$gid();
    }

    public void setGid(String gid) {
        realmSet$gid(gid);
    }

    public int getIndex() {
        return realmGet$index();
    }

    public void setIndex(int index) {
        realmSet$index(index);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$firstname() {
        return firstname;
    }

    @Override
    public String realmGet$gid() {
        return gid;
    }

    @Override
    public boolean realmGet$hasLoggedInOnce() {
        return hasLoggedInOnce;
    }

    @Override
    public int realmGet$index() {
        return index;
    }

    @Override
    public long realmGet$lastActivity() {
        return lastActivity;
    }

    @Override
    public String realmGet$lastname() {
        return lastname;
    }

    @Override
    public String realmGet$position() {
        return position;
    }

    @Override
    public String realmGet$uniqueId() {
        return uniqueId;
    }

    /**
     * Plain field writes serve unmanaged instances; on a managed proxy the override writes to the
     * Realm, which needs an open write transaction.
     */
    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$firstname(String firstname) {
        this.firstname = firstname;
    }

    @Override
    public void realmSet$gid(String gid) {
        this.gid = gid;
    }

    @Override
    public void realmSet$hasLoggedInOnce(boolean hasLoggedInOnce) {
        this.hasLoggedInOnce = hasLoggedInOnce;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$lastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    @Override
    public void realmSet$lastname(String lastname) {
        this.lastname = lastname;
    }

    @Override
    public void realmSet$position(String position) {
        this.position = position;
    }

    @Override
    public void realmSet$uniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
