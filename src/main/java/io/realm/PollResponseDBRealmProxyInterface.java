/*
 * Accessor pairs for a poll response that pairs a string uid with a pollId and a pollOptionId,
 * each stored as a plain string.
 */
package io.realm;

public interface PollResponseDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$pollId();
    public void realmSet$pollId(String value);
    public String realmGet$pollOptionId();
    public void realmSet$pollOptionId(String value);
}
