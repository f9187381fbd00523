/*
 * Accessor pairs for a form response: String id, uid, reason and response, with created as a boxed
 * Long that can be null.
 */
package io.realm;

public interface FormResponseDBRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public Long realmGet$created();
    public void realmSet$created(Long value);
    public String realmGet$reason();
    public void realmSet$reason(String value);
    public String realmGet$response();
    public void realmSet$response(String value);
}
