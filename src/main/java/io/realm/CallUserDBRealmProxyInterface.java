/*
 * Accessor pairs for a call participant record: String id, gid and uid, an int agoraUid, a long
 * startTime, and boolean flags for active state, microphone, speaker and camera.
 */
package io.realm;

public interface CallUserDBRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$gid();
    public void realmSet$gid(String value);
    /**
     * agoraUid is a primitive int, unlike the String ids around it, so it cannot be null.
     */
    public int realmGet$agoraUid();
    public void realmSet$agoraUid(int value);
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public boolean realmGet$isActive();
    public void realmSet$isActive(boolean value);
    public long realmGet$startTime();
    public void realmSet$startTime(long value);
    public boolean realmGet$isEnableMic();
    public void realmSet$isEnableMic(boolean value);
    public boolean realmGet$isEnableSpeaker();
    public void realmSet$isEnableSpeaker(boolean value);
    public boolean realmGet$isEnableCamera();
    public void realmSet$isEnableCamera(boolean value);
}
