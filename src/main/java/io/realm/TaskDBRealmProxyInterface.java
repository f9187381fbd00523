/*
 * Accessor pairs for a task record. It holds string ids for its network, owner, group and thread,
 * title and description text, completion, archive, search and deleted flags, and long time values.
 * It also holds three lists: TaskUserDB entries, AssigneeDB entries and RealmString user markers
 * for readByUser.
 */
package io.realm;

import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.TaskUserDB;

public interface TaskDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$networkId();
    public void realmSet$networkId(String value);
    public String realmGet$ownerId();
    public void realmSet$ownerId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$threadId();
    public void realmSet$threadId(String value);
    /**
     * archived, isDone, isSearch, isMyTaskDone and deleted are separate booleans, and setting one
     * never changes another.
     */
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public boolean realmGet$isDone();
    public void realmSet$isDone(boolean value);
    public boolean realmGet$isSearch();
    public void realmSet$isSearch(boolean value);
    public String realmGet$taskTitle();
    public void realmSet$taskTitle(String value);
    public String realmGet$taskDescription();
    public void realmSet$taskDescription(String value);
    public boolean realmGet$isMyTaskDone();
    public void realmSet$isMyTaskDone(boolean value);
    /**
     * updatedAt, createdAt, dueDate and lastActivity are longs, so each has a value even when
     * unset, in which case it reads 0.
     */
    public long realmGet$updatedAt();
    public void realmSet$updatedAt(long value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    /**
     * taskUsers and assigneeDBs are separate lists of different types, and this interface does not
     * keep them in step.
     */
    public RealmList<TaskUserDB> realmGet$taskUsers();
    public void realmSet$taskUsers(RealmList<TaskUserDB> value);
    public long realmGet$dueDate();
    public void realmSet$dueDate(long value);
    public RealmList<AssigneeDB> realmGet$assigneeDBs();
    public void realmSet$assigneeDBs(RealmList<AssigneeDB> value);
    public int realmGet$sortValue();
    public void realmSet$sortValue(int value);
    /**
     * readByUser holds RealmString wrappers rather than Java strings, so adding an entry means
     * adding a RealmString object to the list.
     */
    public RealmList<RealmString> realmGet$readByUser();
    public void realmSet$readByUser(RealmList<RealmString> value);
    public long realmGet$lastActivity();
    public void realmSet$lastActivity(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
