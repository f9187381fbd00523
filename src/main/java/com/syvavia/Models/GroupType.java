/*
 * Maps each kind of group between its API string, a numeric id and per-kind UI settings: menu and
 * profile icons, leave and archive confirmation texts, a background colour, a VoIP flag and
 * compose-bar flags. fromApiString and parse go from an API string to a constant or its id, and
 * toString(int) goes from an id back to a string. The public int constants and lists let int-based
 * code check whether a type belongs to a category such as home or workspace groups. Constant
 * arguments, including the theme colour and UNLOCK's resource colour, are evaluated once when the
 * enum class is first loaded, so Eko.get() must already return usable resources at that point.
 */
package com.syvavia.Models;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.eko.R;
import com.google.common.base.Objects;

import java.util.Collection;
import java.util.List;

import static java.util.Arrays.asList;

public enum GroupType {
    /**
     * Arguments follow the constructor's order: API key, id, menu icon, profile icon, leave text,
     * archive text, colour, then the VoIP, form, task and commendation flags. PUBLIC, for example,
     * disables VoIP but enables all three compose-bar flags. Ids must stay unique because
     * toString(int) returns the first match.
     */
    UNKNOWN("unknown", -1,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, false, false, false),
    PRIVATE("private", 0,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), true, true, true, true),
    PUBLIC("public", 1,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, true, true, true),
    SUPPORT("support", 2,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, false, false, false),
    ANNOUNCEMENT("announcement", 3,
            R.drawable.ic_nav_notification_inactive, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, false, false, false),
    DIRECT("direct_chat", 4,
            R.drawable.ic_menu_direct_message, R.drawable.ic_default_direct_chat,
            R.string.general_leave_chat_confirm, R.string.general_archive_chat_confirm,
            CustomNetworkValues.ThemeColor(), true, true, true, true),
    GROUP("group_chat", 5,
            R.drawable.ic_menu_group_chat, R.drawable.ic_default_group_chat,
            R.string.general_leave_group_chat_confirm, R.string.general_archive_group_chat_confirm,
            CustomNetworkValues.ThemeColor(), true, true, true, true),
    NETWORK("network", 6,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), true, true, true, true),
    /**
     * UNLOCK is the only constant that takes its colour from the app's resources instead of the
     * theme colour.
     */
    UNLOCK("unlock", 7,
            R.drawable.ic_lightbulb_outline_black_24dp, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            Eko.get().getResources().getColor(R.color.group_unlock), false, false, false, false),
    /**
     * FORM uses one drawable for both icons and one string for both confirmation texts.
     */
    FORM("form", 8,
            R.drawable.ic_nav_form, R.drawable.ic_nav_form,
            R.string.forms_form, R.string.forms_form,
            CustomNetworkValues.ThemeColor(), true, false, false, false),
    TUTORIAL("tutorial", 9,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, false, false, false),
    PUBLIC_WORKSPACE("public_workspace", 10,
            R.drawable.ic_workspace, R.drawable.ic_default_workspace_chat,
            R.string.general_leave_workspace_confirm, R.string.general_archive_workspace_confirm,
            CustomNetworkValues.ThemeColor(), false, false, false, false);


    /**
     * Java initialises these only after every enum constant exists, so each getId() call here has
     * a constant to read; Undefined is -1 and PublicWorkspace is 10.
     */
    public static final int Undefined = UNKNOWN.getId();
    public static final int Private = PRIVATE.getId();
    public static final int Public = PUBLIC.getId();
    public static final int Support = SUPPORT.getId();
    public static final int Announcement = ANNOUNCEMENT.getId();
    public static final int DirectChat = DIRECT.getId();
    public static final int GroupChat = GROUP.getId();
    public static final int Network = NETWORK.getId();
    public static final int Unlock = UNLOCK.getId();
    public static final int Form = FORM.getId();
    public static final int Tutorial = TUTORIAL.getId();
    public static final int PublicWorkspace = PUBLIC_WORKSPACE.getId();

    /**
     * Built with Arrays.asList, so these lists are fixed-size, and add or remove throws
     * UnsupportedOperationException. Each int list mirrors a GroupType collection below, so a type
     * added to a category needs adding to both. HOME_GROUPS leaves out UNKNOWN, PUBLIC, SUPPORT,
     * FORM and TUTORIAL.
     */
    public static final List<Integer> HOME_GROUPS =
            asList(Private, Announcement, DirectChat, GroupChat, Network, Unlock, PublicWorkspace);
    public static final List<Integer> UNLOCK_GROUPS =
            asList(Unlock);
    public static final List<Integer> FAST_CHAT_GROUPS =
            asList(DirectChat, GroupChat);
    public static final List<Integer> WORKSPACE_GROUPS =
            asList(Private, Public, Support, Network, Tutorial, PublicWorkspace);


    private static final Collection<GroupType> HOME_GROUP_TYPES =
            asList(PRIVATE, ANNOUNCEMENT, DIRECT, GROUP, NETWORK, UNLOCK, PUBLIC_WORKSPACE);
    private static final Collection<GroupType> UNLOCK_GROUP_TYPES_LIST =
            asList(UNLOCK);
    public static final Collection<GroupType> FAST_CHAT_GROUP_TYPES_LIST =
            asList(DIRECT, GROUP);
    public static final Collection<GroupType> WORKSPACE_GROUP_TYPES =
            asList(PRIVATE, PUBLIC, SUPPORT, NETWORK, TUTORIAL, PUBLIC_WORKSPACE);

    private final String mApiKey;
    private final int mId;
    private final @DrawableRes int mMenuIconResId;
    private final @DrawableRes int mProfileIconResId;
    private final @StringRes int mLeaveGroupConfirmTextResId;
    private final @StringRes int mArchiveGroupConfirmTextResId;
    private final @ColorInt int groupBackground;
    private final boolean enableVoipCall;

    private final boolean enableFormInComposeBar;
    private final boolean enableTaskInComposeBar;
    private final boolean enableCommendationInComposeBar;


    /**
     * An unknown or null string reaches UNKNOWN in fromApiString and so yields -1, while
     * parse("group_chat") yields 5.
     */
    public static int parse(String typeString) {
        return fromApiString(typeString).mId;
    }

    /**
     * Scans values() in declaration order. An id with no match falls back to "private", not
     * "unknown", so toString(42) gives "private" while toString(-1) gives "unknown". This static
     * method overloads Object.toString() rather than overriding it.
     */
    public static String toString(int typeId) {
        for (GroupType type : GroupType.values())
            if (type.mId == typeId)
                return type.mApiKey;

        return PRIVATE.mApiKey;
    }

    /**
     * Exact, case-sensitive match on the API key. apiKey.equals(null) is false, so null returns
     * UNKNOWN, as does any unmatched string such as "Direct_Chat".
     */
    public static GroupType fromApiString(String apiString) {
        for (GroupType type : GroupType.values())
            if (type.mApiKey.equals(apiString))
                return type;

        return UNKNOWN;
    }

    GroupType(@NonNull String apiKey,
              int id,
              @DrawableRes int menuIconResId,
              @DrawableRes int profileIconResId,
              @StringRes int leaveGroupConfirmTextResId,
              @StringRes int archiveGroupConfirmTextResId,
              @ColorInt int background,
              boolean enableVoip,

              boolean enableFormInComposeBar,
              boolean enableTaskInComposeBar,
              boolean enableCommendationInComposeBar
    ) {
        mApiKey = apiKey;
        mId = id;
        mMenuIconResId = menuIconResId;
        mProfileIconResId = profileIconResId;
        mLeaveGroupConfirmTextResId = leaveGroupConfirmTextResId;
        mArchiveGroupConfirmTextResId = archiveGroupConfirmTextResId;
        this.groupBackground = background;
        this.enableVoipCall = enableVoip;

        this.enableFormInComposeBar = enableFormInComposeBar;
        this.enableTaskInComposeBar = enableTaskInComposeBar;
        this.enableCommendationInComposeBar = enableCommendationInComposeBar;
    }

    public String getApiKey() {
        return mApiKey;
    }

    public int getId() {
        return mId;
    }

    public @DrawableRes int getMenuIconResId() {
        return mMenuIconResId;
    }

    public @DrawableRes int getProfileIconResId() {
        return mProfileIconResId;
    }

    public @StringRes int getLeaveGroupConfirmTextResId() {
        return mLeaveGroupConfirmTextResId;
    }

    public @StringRes int getArchiveGroupConfirmTextResId() {
        return mArchiveGroupConfirmTextResId;
    }

    /**
     * Computes the colour on each call: UNLOCK gets the group_unlock resource colour, and every
     * other type gets CustomNetworkValues.ThemeColor() as it stands at call time.
     */
    public @ColorInt int getGroupBackground() {
        // Guava's null-safe equality, which for an enum constant gives the same result as this ==
        // UNLOCK.
        if (Objects.equal(UNLOCK, this))
            return Eko.get().getResources().getColor(R.color.group_unlock);
        else
            return CustomNetworkValues.ThemeColor();
    }

    /**
     * True for PRIVATE, DIRECT, GROUP, NETWORK and FORM, and false for every other type.
     */
    public boolean isEnableVoipCall() {
        return enableVoipCall;
    }

    public boolean isEnableFormInComposeBar() {
        // Forms are turned off in the compose bar for every group type
        return false;
    }

    /**
     * True for PRIVATE, PUBLIC, DIRECT, GROUP and NETWORK; FORM passes false here even though it
     * passes true for the form flag.
     */
    public boolean isEnableTaskInComposeBar() {
        return enableTaskInComposeBar;
    }

    /**
     * Enabled for the same five types as tasks: PRIVATE, PUBLIC, DIRECT, GROUP and NETWORK.
     */
    public boolean isEnableCommendationInComposeBar() {
        return enableCommendationInComposeBar;
    }
}
