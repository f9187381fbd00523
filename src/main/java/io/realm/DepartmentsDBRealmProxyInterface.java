/*
 * Accessor pairs for a department: String _id, name and typeId, plus an int userCount.
 */
package io.realm;

public interface DepartmentsDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$typeId();
    public void realmSet$typeId(String value);
    public int realmGet$userCount();
    public void realmSet$userCount(int value);
}
