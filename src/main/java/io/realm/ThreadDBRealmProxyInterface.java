/*
 * Accessor pairs for a thread record. It holds string ids, name and details, counters,
 * read-tracking values, several booleans, a double score, a link to a PollDB, and lists of
 * MessageDB and ThreadAttachmentDB objects. Reads and writes of every field go through these
 * realmGet$/realmSet$ pairs.
 */
package io.realm;

import com.syvavia.Models.MessageDB;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.ThreadAttachmentDB;

public interface ThreadDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$details();
    public void realmSet$details(String value);
    public long realmGet$lastActivity();
    public void realmSet$lastActivity(long value);
    public int realmGet$openCount();
    public void realmSet$openCount(int value);
    public int realmGet$messageCount();
    public void realmSet$messageCount(int value);
    public boolean realmGet$isUnread();
    public void realmSet$isUnread(boolean value);
    public int realmGet$syncState();
    public void realmSet$syncState(int value);
    public String realmGet$pollId();
    public void realmSet$pollId(String value);
    /**
     * poll is a link to a PollDB object, while pollId is a separate string. Setting one does not
     * set the other, so code that changes the poll must keep both in step.
     */
    public PollDB realmGet$poll();
    public void realmSet$poll(PollDB value);
    /**
     * lastImageMessages and attachments are to-many lists, and their setters replace the stored
     * contents.
     */
    public RealmList<MessageDB> realmGet$lastImageMessages();
    public void realmSet$lastImageMessages(RealmList<MessageDB> value);
    /**
     * score here is a double, whereas MessageDB declares its score as an int.
     */
    public double realmGet$score();
    public void realmSet$score(double value);
    public int realmGet$votes();
    public void realmSet$votes(int value);
    public RealmList<ThreadAttachmentDB> realmGet$attachments();
    public void realmSet$attachments(RealmList<ThreadAttachmentDB> value);
    public boolean realmGet$isDeleted();
    public void realmSet$isDeleted(boolean value);
    public boolean realmGet$archived();
    public void realmSet$archived(boolean value);
    public long realmGet$created();
    public void realmSet$created(long value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
    public boolean realmGet$isVoted();
    public void realmSet$isVoted(boolean value);
    public int realmGet$readByCount();
    public void realmSet$readByCount(int value);
    public long realmGet$lastReadMessageCreateTime();
    public void realmSet$lastReadMessageCreateTime(long value);
    /**
     * readToSegment is an int while MessageDB.threadSegment is a long, so a segment value above
     * Integer.MAX_VALUE cannot be stored here.
     */
    public int realmGet$readToSegment();
    public void realmSet$readToSegment(int value);
    public boolean realmGet$isReported();
    public void realmSet$isReported(boolean value);
}
