/*
 * Accessor pairs for a string _id, a MIME type, a file name, a long size, an action string and a
 * double voice duration, plus a link to one TaskDB object.
 */
package io.realm;

import com.syvavia.Models.TaskDB;

public interface MetaDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public TaskDB realmGet$taskDB();
    public void realmSet$taskDB(TaskDB value);
    public String realmGet$mimetype();
    public void realmSet$mimetype(String value);
    public String realmGet$filename();
    public void realmSet$filename(String value);
    public long realmGet$size();
    public void realmSet$size(long value);
    public String realmGet$action();
    public void realmSet$action(String value);
    /**
     * voiceDuration is a double, so fractional durations are kept, while size is a long and holds
     * whole numbers only.
     */
    public double realmGet$voiceDuration();
    public void realmSet$voiceDuration(double value);
}
