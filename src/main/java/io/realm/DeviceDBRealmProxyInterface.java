/*
 * Accessor pairs for a device record: String _id, type, appVersion and model, plus a long
 * lastOnline value.
 */
package io.realm;

public interface DeviceDBRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$appVersion();
    public void realmSet$appVersion(String value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public long realmGet$lastOnline();
    public void realmSet$lastOnline(long value);
}
