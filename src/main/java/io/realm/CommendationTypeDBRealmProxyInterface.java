/*
 * Accessor pairs for a commendation type: String _id, color, image and name, plus a primitive
 * boolean deleted flag.
 */
package io.realm;

public interface CommendationTypeDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
