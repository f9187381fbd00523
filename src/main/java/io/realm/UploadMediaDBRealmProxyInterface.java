/*
 * Declares paired realmGet$ and realmSet$ accessors through which Realm reads and writes each
 * field of an upload media record.
 */
package io.realm;

public interface UploadMediaDBRealmProxyInterface {
    public String realmGet$tid();
    public void realmSet$tid(String value);
    public String realmGet$data();
    public void realmSet$data(String value);
    public String realmGet$mid();
    public void realmSet$mid(String value);
    /**
     * created is a primitive long and ratio a primitive double, so neither can hold null, unlike
     * the String fields.
     */
    public long realmGet$created();
    public void realmSet$created(long value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public double realmGet$ratio();
    public void realmSet$ratio(double value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$_id();
    public void realmSet$_id(String value);
}
