/*
 * Accessor pairs for a tag record with string _id, name and typeId fields, each stored as plain
 * text.
 */
package io.realm;

public interface TagDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$typeId();
    public void realmSet$typeId(String value);
}
