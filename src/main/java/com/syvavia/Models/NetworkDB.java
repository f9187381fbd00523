/*
 * Stores one network's settings as a Realm-persisted record: display strings such as name, logo
 * and colours, boolean feature switches, integer limits and quotas, and three linked lists of
 * profile fields, commendation types and navigation items. Every member is a plain accessor pair
 * with no validation, so a later read returns whatever value a caller last set. Because the class
 * extends RealmObject, an instance read from a Realm is managed. Its accessors read and write the
 * stored row, writes need an open write transaction, and the object may only be used on the thread
 * that owns its Realm.
 */
package com.syvavia.Models;

import com.syvavia.processor.RealmGetterAndSetter;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@RealmGetterAndSetter
public class NetworkDB extends RealmObject {
    /**
     * The primary key makes _id unique in the table, so an upsert with an existing id overwrites
     * that row instead of adding a second one, and a managed object's key cannot be changed once
     * stored.
     */
    @PrimaryKey  private String _id;
    /**
     * String fields left unset stay null and nothing here substitutes a default, so readers of the
     * name, logo and colour values must handle null.
     */
    private String name;
    private String logo;
    private String cover_photo;
    private String description;
    private String theme_color;
    private String action_color;
    private String notification_color;
    /**
     * Each allow_ switch is stored on its own and reads false when never set; nothing in this
     * class ties one switch to another.
     */
    private boolean allow_commendation;
    private boolean allow_community;
    private boolean allow_registration;
    private String  default_tab;
    /**
     * Kept as a raw int with no range check; a record that never had it set reads back 0.
     */
    private int security_level;
    private boolean allow_password_reset;
    private boolean allow_mood_sticker;
    private boolean allow_status;
    private boolean allow_title_update;
    private boolean allow_account_update;
    private boolean allow_password_update;
    private boolean allow_invite;
    private boolean allow_chat;
    private boolean allow_broadcast;
    private boolean allow_simple_announcements;
    /**
     * The quota and the two point values are independent ints, each 0 until set.
     */
    private int commendation_quota;
    private int commendation_received_point_value;
    private int commendation_sent_point_value;
    private String user_agreement;
    /**
     * The three home-search flags are separate, so setting the general one leaves the chats and
     * messages ones unchanged.
     */
    private boolean home_search_disabled;
    private boolean home_search_chats_disabled;
    private boolean home_search_messages_disabled;
    /**
     * Held as an ordinary stored string, so it persists with the rest of the record and its getter
     * returns it unchanged.
     */
    private String verificationCode;
    /**
     * Both call limits are plain ints, 0 when unset, and this class does not enforce them
     * anywhere.
     */
    private int voiceCallLimit;
    private int videoCallLimit;

    /**
     * Each RealmList links to rows of another model class. On a managed object the list reflects
     * the stored links, while on an unmanaged one the field stays null until a setter supplies a
     * list.
     */
    private RealmList<UserProfileFieldDB> userProfileFields;
    private RealmList<CommendationTypeDB> commendationTypeDBs;
    private RealmList<AppNavigationItemDB> appNavigationItems;

    /**
     * Realm needs a public no-argument constructor to build instances when reading rows; it sets
     * nothing, so every field starts at its Java default.
     */
    public NetworkDB() {
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getAction_color() {
        return action_color;
    }

    public void setAction_color(String action_color) {
        this.action_color = action_color;
    }

    public String getNotification_color() {
        return notification_color;
    }

    public void setNotification_color(String notification_color) {
        this.notification_color = notification_color;
    }

    public boolean isAllow_commendation() {
        return allow_commendation;
    }

    public void setAllow_commendation(boolean allow_commendation) {
        this.allow_commendation = allow_commendation;
    }

    public boolean isAllow_community() {
        return allow_community;
    }

    public void setAllow_community(boolean allow_community) {
        this.allow_community = allow_community;
    }

    /**
     * On a managed object this returns the live stored list, so adding or removing entries changes
     * the stored links and must happen inside a write transaction.
     */
    public RealmList<UserProfileFieldDB> getUserProfileFields() {
        return userProfileFields;
    }

    /**
     * On a managed object this replaces the whole set of links with the given entries, keeping
     * their order.
     */
    public void setUserProfileFields(RealmList<UserProfileFieldDB> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public RealmList<CommendationTypeDB> getCommendationTypeDBs() {
        return commendationTypeDBs;
    }

    public void setCommendationTypeDBs(RealmList<CommendationTypeDB> commendationTypeDBs) {
        this.commendationTypeDBs = commendationTypeDBs;
    }

    public RealmList<AppNavigationItemDB> getAppNavigationItems() {
        return appNavigationItems;
    }

    public void setAppNavigationItems(RealmList<AppNavigationItemDB> appNavigationItems) {
        this.appNavigationItems = appNavigationItems;
    }

    public boolean isAllow_registration() {
        return allow_registration;
    }

    public void setAllow_registration(boolean allow_registration) {
        this.allow_registration = allow_registration;
    }

    public String getDefault_tab() {
        return default_tab;
    }

    public void setDefault_tab(String default_tab) {
        this.default_tab = default_tab;
    }

    public boolean isAllow_password_reset() {
        return allow_password_reset;
    }

    public void setAllow_password_reset(boolean allow_password_reset) {
        this.allow_password_reset = allow_password_reset;
    }

    public boolean isAllow_mood_sticker() {
        return allow_mood_sticker;
    }

    public void setAllow_mood_sticker(boolean allow_mood_sticker) {
        this.allow_mood_sticker = allow_mood_sticker;
    }

    public boolean isAllow_status() {
        return allow_status;
    }

    public void setAllow_status(boolean allow_status) {
        this.allow_status = allow_status;
    }

    public boolean isAllow_title_update() {
        return allow_title_update;
    }

    public void setAllow_title_update(boolean allow_title_update) {
        this.allow_title_update = allow_title_update;
    }

    public boolean isAllow_account_update() {
        return allow_account_update;
    }

    public void setAllow_account_update(boolean allow_account_update) {
        this.allow_account_update = allow_account_update;
    }

    public boolean isAllow_password_update() {
        return allow_password_update;
    }

    public void setAllow_password_update(boolean allow_password_update) {
        this.allow_password_update = allow_password_update;
    }

    public boolean isAllow_invite() {
        return allow_invite;
    }

    public void setAllow_invite(boolean allow_invite) {
        this.allow_invite = allow_invite;
    }

    public boolean isAllow_chat() {
        return allow_chat;
    }

    public void setAllow_chat(boolean allow_chat) {
        this.allow_chat = allow_chat;
    }

    public boolean isAllow_broadcast() {
        return allow_broadcast;
    }

    public void setAllow_broadcast(boolean allow_broadcast) {
        this.allow_broadcast = allow_broadcast;
    }

    public boolean isAllow_simple_announcements() {
        return allow_simple_announcements;
    }

    public void setAllow_simple_announcements(boolean allow_simple_announcements) {
        this.allow_simple_announcements = allow_simple_announcements;
    }

    public int getSecurity_level() {
        return security_level;
    }

    /**
     * Accepts any int, negative values included.
     */
    public void setSecurity_level(int security_level) {
        this.security_level = security_level;
    }

    public int getCommendation_quota() {
        return commendation_quota;
    }

    public void setCommendation_quota(int commendation_quota) {
        this.commendation_quota = commendation_quota;
    }

    public int getCommendation_received_point_value() {
        return commendation_received_point_value;
    }

    public void setCommendation_received_point_value(int commendation_received_point_value) {
        this.commendation_received_point_value = commendation_received_point_value;
    }

    public int getCommendation_sent_point_value() {
        return commendation_sent_point_value;
    }

    public void setCommendation_sent_point_value(int commendation_sent_point_value) {
        this.commendation_sent_point_value = commendation_sent_point_value;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public boolean isHome_search_disabled() {
        return home_search_disabled;
    }

    public void setHome_search_disabled(boolean home_search_disabled) {
        this.home_search_disabled = home_search_disabled;
    }

    public boolean isHome_search_chats_disabled() {
        return home_search_chats_disabled;
    }

    public void setHome_search_chats_disabled(boolean home_search_chats_disabled) {
        this.home_search_chats_disabled = home_search_chats_disabled;
    }

    public boolean isHome_search_messages_disabled() {
        return home_search_messages_disabled;
    }

    public void setHome_search_messages_disabled(boolean home_search_messages_disabled) {
        this.home_search_messages_disabled = home_search_messages_disabled;
    }

    public String getVerificationCode() { return verificationCode; }

    public void setVerificationCode(String code) { this.verificationCode = code; }

    public int getVoiceCallLimit() {
        return voiceCallLimit;
    }

    public void setVoiceCallLimit(int voiceCallLimit) {
        this.voiceCallLimit = voiceCallLimit;
    }

    public int getVideoCallLimit() {
        return videoCallLimit;
    }

    public void setVideoCallLimit(int videoCallLimit) {
        this.videoCallLimit = videoCallLimit;
    }

}
