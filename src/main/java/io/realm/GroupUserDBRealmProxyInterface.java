/*
 * Declares accessor pairs for a record with string identifiers, name and avatar text, an int
 * index, a login flag and a long activity value. Realm's proxy class routes each
 * realmGet$/realmSet$ pair to one persisted field.
 */
package io.realm;

public interface GroupUserDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$lastname();
    public void realmSet$lastname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    /**
     * index, hasLoggedInOnce and lastActivity are primitives, so they can never be null and read
     * back as 0 or false when unset.
     */
    public int realmGet$index();
    public void realmSet$index(int value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public boolean realmGet$hasLoggedInOnce();
    public void realmSet$hasLoggedInOnce(boolean value);
    public long realmGet$lastActivity();
    public void realmSet$lastActivity(long value);
}
