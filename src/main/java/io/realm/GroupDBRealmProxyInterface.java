/*
 * Accessor pairs for a group record: String _id, picture, name, notification and type, a RealmList
 * of UserDB members, int counters, a float engagementPercent, a long lastActivity, and boolean
 * flags for unread, archived, membership and loading state.
 */
package io.realm;

import com.syvavia.Models.UserDB;

public interface GroupDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public long realmGet$lastActivity();
    public void realmSet$lastActivity(long value);
    public boolean realmGet$isUnread();
    public void realmSet$isUnread(boolean value);
    /**
     * engagementPercent is the only float field; showEngagement is a separate boolean flag.
     */
    public float realmGet$engagementPercent();
    public void realmSet$engagementPercent(float value);
    public String realmGet$picture();
    public void realmSet$picture(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$notification();
    public void realmSet$notification(String value);
    public RealmList<com.syvavia.Models.UserDB> realmGet$users();
    public void realmSet$users(RealmList<com.syvavia.Models.UserDB> value);
    public int realmGet$groupType();
    public void realmSet$groupType(int value);
    /**
     * unreadCountEstimate, groupUserCount and mediaCount are int counters; userCount below is
     * another int, a distinct field from groupUserCount and from the users list.
     */
    public int realmGet$unreadCountEstimate();
    public void realmSet$unreadCountEstimate(int value);
    public int realmGet$groupUserCount();
    public void realmSet$groupUserCount(int value);
    public boolean realmGet$showEngagement();
    public void realmSet$showEngagement(boolean value);
    public int realmGet$mediaCount();
    public void realmSet$mediaCount(int value);
    /**
     * Five flags, one per message type (text, picture, sticker, acknowledgement, commendation),
     * each with its own getter and setter.
     */
    public boolean realmGet$isMessageTypeTextAllowed();
    public void realmSet$isMessageTypeTextAllowed(boolean value);
    public boolean realmGet$isMessageTypePictureAllowed();
    public void realmSet$isMessageTypePictureAllowed(boolean value);
    public boolean realmGet$isMessageTypeStickerAllowed();
    public void realmSet$isMessageTypeStickerAllowed(boolean value);
    public boolean realmGet$isMessageTypeAcknowledgementAllowed();
    public void realmSet$isMessageTypeAcknowledgementAllowed(boolean value);
    public boolean realmGet$isMessageTypeCommendationAllowed();
    public void realmSet$isMessageTypeCommendationAllowed(boolean value);
    public boolean realmGet$isAllThreadLoaded();
    public void realmSet$isAllThreadLoaded(boolean value);
    public boolean realmGet$isPartOfGroup();
    public void realmSet$isPartOfGroup(boolean value);
    public boolean realmGet$isArchived();
    public void realmSet$isArchived(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$userCount();
    public void realmSet$userCount(int value);
}
