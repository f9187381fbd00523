/*
 * Accessor pairs for an index entry: String index, int position, long timestamp and int userCount.
 */
package io.realm;

public interface ContactIndexDBRealmProxyInterface {
    public String realmGet$index();
    public void realmSet$index(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$userCount();
    public void realmSet$userCount(int value);
}
