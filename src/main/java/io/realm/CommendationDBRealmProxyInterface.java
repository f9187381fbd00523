/*
 * Accessor pairs for a commendation record linking sender and receiver by String user ids, with a
 * long created value, message, sticker and type strings, and an unread flag.
 */
package io.realm;

public interface CommendationDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$fromUserId();
    public void realmSet$fromUserId(String value);
    public String realmGet$toUserId();
    public void realmSet$toUserId(String value);
    public long realmGet$created();
    public void realmSet$created(long value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$sticker();
    public void realmSet$sticker(String value);
    public boolean realmGet$unread();
    public void realmSet$unread(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
