/*
 * Accessor pairs for a persisted message record: string ids and a data payload, sync and read
 * counters, several flags, long time values and one link to a MetaDB object. Every field is read
 * through realmGet$ and written through realmSet$, so updating a message means calling these
 * methods on the implementing proxy.
 */
package io.realm;

import com.syvavia.thread_.model.MetaDB;

public interface MessageDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
    /**
     * syncState is a plain int with no range declared here, so any int value can be stored.
     */
    public int realmGet$syncState();
    public void realmSet$syncState(int value);
    public long realmGet$lastEdited();
    public void realmSet$lastEdited(long value);
    public boolean realmGet$isReported();
    public void realmSet$isReported(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public long realmGet$created();
    public void realmSet$created(long value);
    public String realmGet$tid();
    public void realmSet$tid(String value);
    public int realmGet$score();
    public void realmSet$score(int value);
    public boolean realmGet$isVoted();
    public void realmSet$isVoted(boolean value);
    public String realmGet$formId();
    public void realmSet$formId(String value);
    public String realmGet$formTemplateName();
    public void realmSet$formTemplateName(String value);
    /**
     * meta is a single link to one MetaDB object rather than a list, and setting it to null leaves
     * the message with no linked MetaDB.
     */
    public MetaDB realmGet$meta();
    public void realmSet$meta(MetaDB value);
    public int realmGet$votes();
    public void realmSet$votes(int value);
    /**
     * ratio is stored as its own double, apart from score and votes. Nothing in this interface
     * keeps the three consistent, so code that changes one must update the others itself.
     */
    public double realmGet$ratio();
    public void realmSet$ratio(double value);
    public String realmGet$tempPath();
    public void realmSet$tempPath(String value);
    public int realmGet$readMoreStatus();
    public void realmSet$readMoreStatus(int value);
    public int realmGet$readByCount();
    public void realmSet$readByCount(int value);
    /**
     * threadSegment is a long, while ThreadDB's readToSegment is an int, so the two types differ
     * in range.
     */
    public long realmGet$threadSegment();
    public void realmSet$threadSegment(long value);
}
