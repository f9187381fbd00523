/*
 * Accessor pairs for a single network configuration record. It holds a string _id, display and
 * text strings, colour strings, a long run of boolean allow_ and home_search flags, and integer
 * quotas, point values and limits. It also holds three lists, of AppNavigationItemDB,
 * CommendationTypeDB and UserProfileFieldDB objects. Each realmGet$/realmSet$ pair reads or writes
 * exactly one persisted field, and no pair here depends on another being called first.
 */
package io.realm;

import com.syvavia.Models.AppNavigationItemDB;
import com.syvavia.Models.CommendationTypeDB;
import com.syvavia.Models.UserProfileFieldDB;

public interface NetworkDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    /**
     * The RealmList getters return the list stored on the object. Passing a new list to the
     * matching realmSet$ replaces the stored contents rather than appending to them.
     */
    public RealmList<AppNavigationItemDB> realmGet$appNavigationItems();
    public void realmSet$appNavigationItems(RealmList<AppNavigationItemDB> value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$verificationCode();
    public void realmSet$verificationCode(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    /**
     * theme_color, notification_color and action_color are plain strings. This interface enforces
     * no format on them, so any parsing or validation has to happen where they are read.
     */
    public String realmGet$theme_color();
    public void realmSet$theme_color(String value);
    public String realmGet$notification_color();
    public void realmSet$notification_color(String value);
    public String realmGet$action_color();
    public void realmSet$action_color(String value);
    /**
     * Each allow_ flag is a primitive boolean, so it is never null and reads as false when it has
     * never been set.
     */
    public boolean realmGet$allow_status();
    public void realmSet$allow_status(boolean value);
    public String realmGet$default_tab();
    public void realmSet$default_tab(String value);
    public RealmList<CommendationTypeDB> realmGet$commendationTypeDBs();
    public void realmSet$commendationTypeDBs(RealmList<CommendationTypeDB> value);
    public RealmList<UserProfileFieldDB> realmGet$userProfileFields();
    public void realmSet$userProfileFields(RealmList<UserProfileFieldDB> value);
    public String realmGet$cover_photo();
    public void realmSet$cover_photo(String value);
    public boolean realmGet$allow_chat();
    public void realmSet$allow_chat(boolean value);
    public boolean realmGet$allow_broadcast();
    public void realmSet$allow_broadcast(boolean value);
    public boolean realmGet$allow_registration();
    public void realmSet$allow_registration(boolean value);
    public boolean realmGet$allow_community();
    public void realmSet$allow_community(boolean value);
    public boolean realmGet$allow_commendation();
    public void realmSet$allow_commendation(boolean value);
    /**
     * commendation_quota and the two commendation point values are ints, so they hold whole
     * numbers only. For example, a point value of 5 is stored as 5, but a value of 2.5 cannot be
     * represented.
     */
    public int realmGet$commendation_quota();
    public void realmSet$commendation_quota(int value);
    public int realmGet$commendation_sent_point_value();
    public void realmSet$commendation_sent_point_value(int value);
    public int realmGet$commendation_received_point_value();
    public void realmSet$commendation_received_point_value(int value);
    public boolean realmGet$allow_password_reset();
    public void realmSet$allow_password_reset(boolean value);
    public boolean realmGet$allow_title_update();
    public void realmSet$allow_title_update(boolean value);
    public boolean realmGet$allow_password_update();
    public void realmSet$allow_password_update(boolean value);
    public boolean realmGet$allow_account_update();
    public void realmSet$allow_account_update(boolean value);
    public boolean realmGet$allow_mood_sticker();
    public void realmSet$allow_mood_sticker(boolean value);
    public boolean realmGet$allow_simple_announcements();
    public void realmSet$allow_simple_announcements(boolean value);
    public boolean realmGet$allow_invite();
    public void realmSet$allow_invite(boolean value);
    /**
     * security_level is an int with no range declared here, so any int, including a negative one,
     * can be stored.
     */
    public int realmGet$security_level();
    public void realmSet$security_level(int value);
    public String realmGet$user_agreement();
    public void realmSet$user_agreement(String value);
    /**
     * The three home_search flags are independent booleans. Setting home_search_disabled does not
     * change the chats or messages flags, so a caller must set each one it wants changed.
     */
    public boolean realmGet$home_search_disabled();
    public void realmSet$home_search_disabled(boolean value);
    public boolean realmGet$home_search_chats_disabled();
    public void realmSet$home_search_chats_disabled(boolean value);
    public boolean realmGet$home_search_messages_disabled();
    public void realmSet$home_search_messages_disabled(boolean value);
    /**
     * voiceCallLimit and videoCallLimit are separate ints, each read and written on its own.
     */
    public int realmGet$voiceCallLimit();
    public void realmSet$voiceCallLimit(int value);
    public int realmGet$videoCallLimit();
    public void realmSet$videoCallLimit(int value);
}
