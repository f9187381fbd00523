/*
 * Accessor pairs for a single poll option: string _id and name, an int vote count and a flag for
 * whether it is voted.
 */
package io.realm;

public interface PollOptionDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$votes();
    public void realmSet$votes(int value);
    public boolean realmGet$isVoted();
    public void realmSet$isVoted(boolean value);
}
