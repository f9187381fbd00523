/*
 * Holds one chat group's state as a Realm-persisted record: identity and display strings, a
 * numeric type and counters, per-message-kind permission flags, engagement display settings, a
 * member list and local read and loading flags. Each getter and setter only reads or writes its
 * field, with no checks and no derived values. A newly constructed object is unmanaged until it is
 * copied into a Realm, and once it is stored, Realm requires an open write transaction for every
 * setter call.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
public class GroupDB extends RealmObject {
    /**
     * Primary key, so Realm keeps it unique among stored groups and rejects changing it on an
     * object that is already stored.
     */
    @PrimaryKey
    private String _id;
    private String name;
    private String picture;
    private String type;
    private String notification;
    /**
     * Int type code, kept apart from the type string; GroupType ids run from -1 (UNKNOWN) to 10,
     * and GroupType.parse("direct_chat") yields 4.
     */
    private int groupType;
    private int mediaCount;
    private int unreadCountEstimate;
    private long lastActivity;
    private boolean isArchived;

    /**
     * The five message-kind flags start true, so a new group allows every kind until a setter
     * turns one off; fields without an initialiser start at false, 0 or null.
     */
    private boolean isMessageTypeTextAllowed = true;
    private boolean isMessageTypePictureAllowed = true;
    private boolean isMessageTypeStickerAllowed = true;
    private boolean isMessageTypeCommendationAllowed = true;
    private boolean isMessageTypeAcknowledgementAllowed = true;

    /**
     * Engagement is shown by default, and engagementPercent starts at 0 with no range enforced
     * here.
     */
    private boolean showEngagement = true;
    private float engagementPercent;

    /**
     * No initialiser, so a freshly constructed object returns null from getUsers until setUsers is
     * called; userCount and groupUserCount are stored separately and are never derived from this
     * list's size.
     */
    private RealmList<UserDB> users;
    private int userCount;
    private int groupUserCount;
    /**
     * Starts true on a new object, whereas isUnread and isAllThreadLoaded start false.
     */
    private boolean isPartOfGroup = true;
    private boolean isUnread;

    private boolean isAllThreadLoaded;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads stored
     * objects, and it leaves each field at its declared default.
     */
    public GroupDB() { }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getUnreadCountEstimate() {
        return unreadCountEstimate;
    }

    public void setUnreadCountEstimate(int unreadCountEstimate) {
        this.unreadCountEstimate = unreadCountEstimate;
    }

    public long getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(long lastActivity) {
        this.lastActivity = lastActivity;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isMessageTypeTextAllowed() {
        return isMessageTypeTextAllowed;
    }

    public void setMessageTypeTextAllowed(boolean messageTypeTextAllowed) {
        isMessageTypeTextAllowed = messageTypeTextAllowed;
    }

    public boolean isMessageTypePictureAllowed() {
        return isMessageTypePictureAllowed;
    }

    public void setMessageTypePictureAllowed(boolean messageTypePictureAllowed) {
        isMessageTypePictureAllowed = messageTypePictureAllowed;
    }

    public boolean isMessageTypeStickerAllowed() {
        return isMessageTypeStickerAllowed;
    }

    public void setMessageTypeStickerAllowed(boolean messageTypeStickerAllowed) {
        isMessageTypeStickerAllowed = messageTypeStickerAllowed;
    }

    public boolean isMessageTypeCommendationAllowed() {
        return isMessageTypeCommendationAllowed;
    }

    public void setMessageTypeCommendationAllowed(boolean messageTypeCommendationAllowed) {
        isMessageTypeCommendationAllowed = messageTypeCommendationAllowed;
    }

    public boolean isMessageTypeAcknowledgementAllowed() {
        return isMessageTypeAcknowledgementAllowed;
    }

    public void setMessageTypeAcknowledgementAllowed(boolean messageTypeAcknowledgementAllowed) {
        isMessageTypeAcknowledgementAllowed = messageTypeAcknowledgementAllowed;
    }
    public boolean isShowEngagement() {
        return showEngagement;
    }

    public void setShowEngagement(boolean showEngagement) {
        this.showEngagement = showEngagement;
    }

    public float getEngagementPercent() {
        return engagementPercent;
    }

    public void setEngagementPercent(float engagementPercent) {
        this.engagementPercent = engagementPercent;
    }

    public RealmList<UserDB> getUsers() {
        return users;
    }

    public void setUsers(RealmList<UserDB> users) {
        this.users = users;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getGroupUserCount() {
        return groupUserCount;
    }

    public void setGroupUserCount(int groupUserCount) {
        this.groupUserCount = groupUserCount;
    }

    public boolean isPartOfGroup() {
        return isPartOfGroup;
    }

    public void setPartOfGroup(boolean partOfGroup) {
        isPartOfGroup = partOfGroup;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setUnread(boolean unread) {
        this.isUnread = unread;
    }

    /**
     * Starts false on a new object; nothing in this class sets it, so it stays false until a
     * caller calls setAllThreadLoaded.
     */
    public boolean isAllThreadLoaded() {
        return isAllThreadLoaded;
    }

    public void setAllThreadLoaded(boolean allThreadLoaded) {
        this.isAllThreadLoaded = allThreadLoaded;
    }
}
