/*
 * Accessor pairs for a string key linked to one TaskUserDB object as its value.
 */
package io.realm;

import com.syvavia.Models.TaskUserDB;

public interface TaskKeyValueRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public TaskUserDB realmGet$value();
    public void realmSet$value(TaskUserDB value);
}
