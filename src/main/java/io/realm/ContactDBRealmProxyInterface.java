/*
 * Accessor pairs for a contact: String _id, position, firstname, lastname, avatar and email, plus
 * an int localPosition.
 */
package io.realm;

public interface ContactDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$position();
    public void realmSet$position(String value);
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$lastname();
    public void realmSet$lastname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * localPosition is an int and separate from the String position field above.
     */
    public int realmGet$localPosition();
    public void realmSet$localPosition(int value);
}
