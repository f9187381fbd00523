/*
 * Accessor pairs for a thread attachment record with string _id, type and data fields.
 */
package io.realm;

public interface ThreadAttachmentDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
}
