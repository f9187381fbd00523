/*
 * Accessor pairs for a tag type: string _id, name and nid, plus a boolean isFilterable that reads
 * false when unset.
 */
package io.realm;

public interface TagTypeDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$isFilterable();
    public void realmSet$isFilterable(boolean value);
    public String realmGet$nid();
    public void realmSet$nid(String value);
}
