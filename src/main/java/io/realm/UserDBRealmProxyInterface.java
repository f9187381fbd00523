/*
 * Declares realmGet$ and realmSet$ accessor pairs for a user record's fields, through which Realm
 * reads and writes each value. The TagDB import is needed only for the tags list.
 */
package io.realm;

import com.syvavia.Models.TagDB;

public interface UserDBRealmProxyInterface {
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$lastname();
    public void realmSet$lastname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * suspensionTime, lastActivity and pinLockSuspensionTime are primitive longs, so they can
     * never be null and read 0 when unset.
     */
    public long realmGet$suspensionTime();
    public void realmSet$suspensionTime(long value);
    /**
     * The boolean fields, including isOnline and isVerified, are primitives that default to false
     * rather than null.
     */
    public boolean realmGet$isNetworkAdmin();
    public void realmSet$isNetworkAdmin(boolean value);
    public String realmGet$mood_sticker();
    public void realmSet$mood_sticker(String value);
    public String realmGet$coverPhoto();
    public void realmSet$coverPhoto(String value);
    public long realmGet$lastActivity();
    public void realmSet$lastActivity(long value);
    public boolean realmGet$isOnline();
    public void realmSet$isOnline(boolean value);
    public String realmGet$reachabilityStatus();
    public void realmSet$reachabilityStatus(String value);
    /**
     * level and notificationsAll are primitive ints that default to 0.
     */
    public int realmGet$level();
    public void realmSet$level(int value);
    public boolean realmGet$isVerified();
    public void realmSet$isVerified(boolean value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public String realmGet$goal();
    public void realmSet$goal(String value);
    public String realmGet$about();
    public void realmSet$about(String value);
    /**
     * tags is the only field here that links to other Realm objects. It holds a RealmList of TagDB
     * entries instead of a scalar value. The getter returns that list, and the setter takes a
     * whole list.
     */
    public RealmList<TagDB> realmGet$tags();
    public void realmSet$tags(RealmList<TagDB> value);
    /**
     * notificationSettings and extraData are plain Strings. Any structure inside them is up to the
     * callers that write and read them.
     */
    public String realmGet$notificationSettings();
    public void realmSet$notificationSettings(String value);
    public String realmGet$extraData();
    public void realmSet$extraData(String value);
    /**
     * The two reachability permission flags are separate booleans from the String
     * reachabilityStatus, so each can be read or set on its own.
     */
    public boolean realmGet$reachabilityPermissionChat();
    public void realmSet$reachabilityPermissionChat(boolean value);
    public boolean realmGet$reachabilityPermissionTeam();
    public void realmSet$reachabilityPermissionTeam(boolean value);
    public long realmGet$pinLockSuspensionTime();
    public void realmSet$pinLockSuspensionTime(long value);
    public int realmGet$notificationsAll();
    public void realmSet$notificationsAll(int value);
}
