/*
 * Accessor pairs for a task user: string _id, taskId and uniqueId, plus first name, last name and
 * avatar strings. Every field is a nullable string, so none has a default value beyond null.
 */
package io.realm;

public interface TaskUserDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$taskId();
    public void realmSet$taskId(String value);
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$lastname();
    public void realmSet$lastname(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
}
