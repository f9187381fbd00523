/*
 * Accessor pairs for an assignee record: String uniqueId, taskId and assigneeId, plus a primitive
 * boolean isDone flag.
 */
package io.realm;

public interface AssigneeDBRealmProxyInterface {
    public String realmGet$uniqueId();
    public void realmSet$uniqueId(String value);
    public String realmGet$taskId();
    public void realmSet$taskId(String value);
    public String realmGet$assigneeId();
    public void realmSet$assigneeId(String value);
    public boolean realmGet$isDone();
    public void realmSet$isDone(boolean value);
}
