/*
 * Getter and setter pair for each of two String fields, name and title.
 */
package io.realm;

public interface AppNavigationItemDBRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
