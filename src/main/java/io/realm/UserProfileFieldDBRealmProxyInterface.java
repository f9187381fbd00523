/*
 * Declares Realm get and set accessor pairs for a profile field record: string id, name and type,
 * plus an editable flag.
 */
package io.realm;

public interface UserProfileFieldDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public boolean realmGet$editable();
    public void realmSet$editable(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
