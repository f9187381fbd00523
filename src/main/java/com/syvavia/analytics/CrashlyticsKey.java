/*
 * Constant key strings, named for Crashlytics, covering the stream server with its port and secure
 * flag, the HTTP server, and git commit details.
 */
package com.syvavia.analytics;

public class CrashlyticsKey {
    public static final String STREAM_SERVER = "stream";
    public static final String STREAM_PORT = "stream_port";
    public static final String STREAM_SECURE = "stream_secure";
    public static final String HTTP_SERVER = "http";
    public static final String GIT_COMMIT_HASH = "git_commit_hash";
    public static final String GIT_SHA = "git_sha";
    public static final String GIT_BRANCH = "git_branch";
}
