/*
 * Declares realmGet$ and realmSet$ accessor pairs for a voice call record's fields, through which
 * Realm reads and writes each value.
 */
package io.realm;

public interface VoipCallDBRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$mode();
    public void realmSet$mode(String value);
    public String realmGet$encryptionKey();
    public void realmSet$encryptionKey(String value);
    public String realmGet$agoraCallId();
    public void realmSet$agoraCallId(String value);
    /**
     * isActive and rejectCall are primitive booleans that default to false.
     */
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    /**
     * startedAt, createdTimestamp and createdAt are primitive longs that default to 0.
     */
    public long realmGet$startedAt();
    public void realmSet$startedAt(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public long realmGet$createdTimestamp();
    public void realmSet$createdTimestamp(long value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    /**
     * serverTimestamp is a String, unlike the long time fields, so it can be null. Callers
     * comparing it with those fields must convert it first.
     */
    public String realmGet$serverTimestamp();
    public void realmSet$serverTimestamp(String value);
    public boolean realmGet$rejectCall();
    public void realmSet$rejectCall(boolean value);
}
