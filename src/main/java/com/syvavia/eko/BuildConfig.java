package com.syvavia.eko;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ekocustom.pim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pimApi16";
  public static final String FLAVOR_api = "api16";
  public static final String FLAVOR_client = "pim";
  public static final int VERSION_CODE = 1490674711;
  public static final String VERSION_NAME = "7.9.0";
  public static final String EKO_DESKTOP_APP_URL = "https://www.vendor.example/desktop";
  public static final boolean EKO_ANALYTICS = true;
  public static final boolean EKO_CRASHLYTICS = true;
  public static final boolean EKO_ALLOW_TITLE_UPDATE = true;
  public static final boolean EKO_ALLOW_COVER_PHOTO_UPDATE = true;
  public static final boolean EKO_ALLOW_BROADCAST = true;
  public static final boolean EKO_ALLOW_COMMENDATION = true;
  public static final boolean EKO_ALLOW_CREATE_FORMS_TEMPLATE = true;
  public static final String EKO_LOGIN_TYPE = "standard";
  public static final boolean EKO_ALLOW_REGISTRATION = false;
  public static final boolean EKO_ALLOW_PASSWORD_RESET = false;
  public static final boolean EKO_ALLOW_PASSWORD_UPDATE = false;
  public static final boolean EKO_CUSTOM_COVER_PHOTO = true;
  public static final boolean EKO_CUSTOM_COVER_PHOTO_THUMBNAIL = false;
  public static final boolean EKO_SHOW_STATIC_PROFILE_FIELD = true;
  public static final boolean EKO_ENABLE_VOICE_MESSAGE = true;
  public static final boolean EKO_BLACK = false;
  public static final boolean EKO_ENABLE_FAQ = false;
  public static final boolean EKO_ENABLE_SUPPORT = true;
  public static final boolean EKO_ENABLE_TASK = true;
  public static final boolean EKO_ENABLE_FORMS = true;
  public static final boolean EKO_ENABLE_MORE_TAB = true;
  public static final boolean EKO_ENABLE_REALM_ENCRYPTION = false;
  public static final boolean EKO_ENABLE_CERTIFICATE_PINNING = false;
  public static final boolean EKO_SECURE_WINDOW = false;
  public static final boolean EKO_SME_TUTORIAL = false;
  public static final String EKO_HTTP_BASE_URL = "https://api-h1.client.example";
  public static final String EKO_STREAM_BASE_URL = "api-s1.client.example";
  public static final int EKO_STREAM_PORT = 443;
  public static final boolean EKO_STREAM_SECURE = true;
  public static final boolean EKO_SHOW_COMMUNITY = false;
  public static final boolean EKO_SHOW_WORKSPACE_TAB = false;
  public static final boolean EKO_SECURITY_TAB = false;
  public static final boolean EKO_SHOW_COMMENDATION_POINT = true;
  public static final boolean EKO_SHOW_COMMENDATION_TOTAL_TIME = true;
  public static final boolean EKO_SHOW_TOP_THUMBS_UP = false;
  public static final boolean EKO_SHOW_POWERED_BY_EKO = true;
  public static final String EKO_PUSH_PROVIDER = "sns";
  public static final boolean TEMP_LOCAL_EKO_NEW_CONTACT_PAGE = true;
  public static final String GIT_COMMIT_HASH = "706dec5971b0434d589698270bc223955647ab0b";
  public static final String GIT_SHA = "706dec5";
  public static final String GIT_BRANCH = "config-pim-7.9.0-eko-5602";
  public static final boolean EKO_ENABLE_DISCOVER = true;
  public static final boolean EKO_VOIP_DIRECT_CALL = true;
  public static final boolean EKO_VOIP_GROUP_CALL = true;
  public static final boolean EKO_ALLOW_INVITE_NEW_CONTACT = false;
  public static final boolean EKO_ENABLE_DESKTOP_LINK = false;
  public static final boolean EKO_ENABLE_MANAGE_MY_NETWORK = true;
}
