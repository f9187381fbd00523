package com.syvavia.App;

import android.support.annotation.ColorInt;

import com.syvavia.Models.Network;
import com.syvavia.Models.NetworkDB;
import com.syvavia.eko.BuildConfig;
import com.syvavia.eko.R;

import java.net.URI;
import java.util.HashMap;

/**
 * Per-network settings read all over the app. Until a network is signed in, the feature switches
 * are the build's (BuildConfig.EKO_*); setValues(Network) then replaces the ones the network
 * carries, and the colours follow the network's theme.
 * <p>
 * Server addresses: the stream host/port/secure and the HTTP base come from BuildConfig unless
 * the system properties eko.stream.host, eko.stream.port, eko.stream.secure and eko.http.base are
 * set. They are read on every call, so a test can point the app at a local server before start.
 * Hard-coded placeholder URLs go through HTTPServerUrl(String) to land on the same HTTP base.
 */
public class CustomNetworkValues {

    public static final String PROPERTY_STREAM_HOST = "eko.stream.host";
    public static final String PROPERTY_STREAM_PORT = "eko.stream.port";
    public static final String PROPERTY_STREAM_SECURE = "eko.stream.secure";
    public static final String PROPERTY_HTTP_BASE = "eko.http.base";

    /**
     * Null until set: the colour resources are the defaults.
     */
    private static volatile Integer themeColor;
    private static volatile Integer actionColor;

    private static volatile boolean allowBroadcast = BuildConfig.EKO_ALLOW_BROADCAST;
    private static volatile boolean commendationsEnabled = BuildConfig.EKO_ALLOW_COMMENDATION;
    private static volatile boolean allowSignup = BuildConfig.EKO_ALLOW_REGISTRATION;
    private static volatile boolean allowTitleUpdate = BuildConfig.EKO_ALLOW_TITLE_UPDATE;
    private static volatile boolean allowAccountUpdate = true;
    private static volatile boolean allowPasswordUpdate = BuildConfig.EKO_ALLOW_PASSWORD_UPDATE;
    private static volatile boolean allowInviteNewContact = BuildConfig.EKO_ALLOW_INVITE_NEW_CONTACT;
    private static volatile boolean homeSearchDisabled;
    private static volatile boolean homeSearchChatsDisabled;
    private static volatile boolean homeSearchMessagesDisabled;

    private CustomNetworkValues() {
    }

    /**
     * Takes the signed-in network's colours and switches. The values are copied, so the Realm row
     * is not read again later.
     */
    public static void setValues(Network network) {
        themeColor = network.themeColor();
        actionColor = network.actionColor();
        NetworkDB db = network.db;
        if (db == null) {
            return;
        }
        commendationsEnabled = db.isAllow_commendation();
        allowSignup = db.isAllow_registration();
        allowTitleUpdate = db.isAllow_title_update();
        allowAccountUpdate = db.isAllow_account_update();
        allowPasswordUpdate = db.isAllow_password_update();
        allowInviteNewContact = db.isAllow_invite();
        homeSearchDisabled = db.isHome_search_disabled();
        homeSearchChatsDisabled = db.isHome_search_chats_disabled();
        homeSearchMessagesDisabled = db.isHome_search_messages_disabled();
    }

    @ColorInt
    public static int ThemeColor() {
        Integer color = themeColor;
        return color != null ? color : Eko.get().getResources().getColor(R.color.theme_color);
    }

    @ColorInt
    public static int ActionColor() {
        Integer color = actionColor;
        return color != null ? color : Eko.get().getResources().getColor(R.color.action_color);
    }

    public static void setThemeColor(@ColorInt int color) {
        themeColor = color;
    }

    public static void setActionColor(@ColorInt int color) {
        actionColor = color;
    }

    /**
     * Set from the signed-in user's network_admin flag.
     */
    public static void setAllowBroadcast(boolean allow) {
        allowBroadcast = allow;
    }

    public static boolean allowBroadcast() {
        return allowBroadcast;
    }

    // Server addresses

    /**
     * Stream server: "host" (String), "port" (Integer) and "secure" (Boolean).
     */
    public static HashMap<String, Object> streamServerConfiguration() {
        HashMap<String, Object> config = new HashMap<>();
        config.put("host", System.getProperty(PROPERTY_STREAM_HOST, BuildConfig.EKO_STREAM_BASE_URL));
        config.put("port", Integer.getInteger(PROPERTY_STREAM_PORT, BuildConfig.EKO_STREAM_PORT));
        String secure = System.getProperty(PROPERTY_STREAM_SECURE);
        config.put("secure", secure != null ? Boolean.parseBoolean(secure) : BuildConfig.EKO_STREAM_SECURE);
        return config;
    }

    /**
     * Base URL of the HTTP server without a trailing slash, e.g. "https://host:port".
     */
    public static String HTTPServerHost() {
        String base = System.getProperty(PROPERTY_HTTP_BASE, BuildConfig.EKO_HTTP_BASE_URL);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * Moves a URL onto the HTTP server: its scheme, host and port are replaced by HTTPServerHost(),
     * its path and query are kept, e.g. "https://upload.example/file/upload-video" becomes
     * HTTPServerHost() + "/file/upload-video".
     */
    public static String HTTPServerUrl(String url) {
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return HTTPServerHost() + path + query;
    }

    // Web pages, all on the HTTP server

    /**
     * Admin console; AdminPanelActivity adds the user token.
     */
    public static String loginUrl() {
        return HTTPServerHost() + "/login";
    }

    public static String createFormTemplateUrl() {
        return HTTPServerHost() + "/form/template";
    }

    public static String supportCentreUrl() {
        return HTTPServerHost() + "/support";
    }

    public static String faqUrl() {
        return HTTPServerHost() + "/faq";
    }

    public static String dektopAppUrl() {
        return BuildConfig.EKO_DESKTOP_APP_URL;
    }

    /**
     * Company sign-up page; it ends on a URL containing smeDoneRegisterPart() with ?token=.
     */
    public static String smeRegisterUrl() {
        return HTTPServerHost() + "/register";
    }

    public static String smeDoneRegisterPart() {
        return "/register/done";
    }

    public static String resetPasswordUrl() {
        return HTTPServerHost() + "/reset-password";
    }

    public static String resetPasswordDonePart() {
        return "/reset-password/done";
    }

    /**
     * A path: callers put HTTPServerHost() in front.
     */
    public static String inviteUrl() {
        return "/invite";
    }

    // Switches the network can change

    public static boolean commendationsEnabled() {
        return commendationsEnabled;
    }

    public static boolean allowSignup() {
        return allowSignup;
    }

    public static boolean isAllowTitleUpdate() {
        return allowTitleUpdate;
    }

    public static boolean isAllowAccountUpdate() {
        return allowAccountUpdate;
    }

    public static boolean isAllowPasswordUpdate() {
        return allowPasswordUpdate;
    }

    public static boolean isAlllowInviteNewContact() {
        return allowInviteNewContact;
    }

    public static boolean isHomeSearchDisabled() {
        return homeSearchDisabled;
    }

    public static boolean isHomeSearchChatsDisabled() {
        return homeSearchChatsDisabled;
    }

    public static boolean isHomeSearchMessagesDisabled() {
        return homeSearchMessagesDisabled;
    }

    // Switches fixed by the build

    public static boolean isShowWorkspaceTab() {
        return BuildConfig.EKO_SHOW_WORKSPACE_TAB;
    }

    public static boolean isShowPoweredByEko() {
        return BuildConfig.EKO_SHOW_POWERED_BY_EKO;
    }

    public static boolean showUserEmailInSettingPage() {
        return BuildConfig.EKO_SHOW_STATIC_PROFILE_FIELD;
    }

    public static boolean showUserJobTitleInSettingPage() {
        return BuildConfig.EKO_SHOW_STATIC_PROFILE_FIELD;
    }

    public static boolean isAllowManageMyNetwork() {
        return BuildConfig.EKO_ENABLE_MANAGE_MY_NETWORK;
    }

    public static boolean isAllowCreateFormTemplate() {
        return BuildConfig.EKO_ALLOW_CREATE_FORMS_TEMPLATE;
    }

    public static boolean useCustomGroupCoverPhotoThumbnail() {
        return BuildConfig.EKO_CUSTOM_COVER_PHOTO_THUMBNAIL;
    }

    /**
     * The legacy screen (RegisterLoginActivity) signs up in the app, with its own code and resend
     * steps; the login screen's register button always opens the web page (SmeRegisterActivity).
     */
    public static boolean routeToWebViewRegister() {
        return false;
    }
}
