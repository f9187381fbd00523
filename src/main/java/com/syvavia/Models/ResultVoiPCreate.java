/*
 * Holds a JSON response whose keys map through @SerializedName onto package-private string fields,
 * filled by Gson and carried across Parcels by the companion wrapper class.
 */
package com.syvavia.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ResultVoiPCreate {

    public String getcId() {
        return cId;
    }

    public String getuId() {
        return uId;
    }

    public String getnId() {
        return nId;
    }

    public String getgId() {
        return gId;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getType() {
        return type;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getName() {
        return name;
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    /**
     * Gson maps the JSON key _id to cId; the Java field can be renamed without breaking parsing as
     * long as this annotation stays.
     */
    @SerializedName("_id")
    String cId;
    @SerializedName("uid")
    String uId;
    @SerializedName("nid")
    String nId;
    @SerializedName("gid")
    String gId;
    @SerializedName("groupType")
    String groupType;
    @SerializedName("groupName")
    String groupName;
    @SerializedName("type")
    String type;
    @SerializedName("encryptionKey")
    String encryptionKey;
    @SerializedName("createdAt")
    String createdAt;
    /**
     * Kept as a string, so checks against it compare text rather than a boolean.
     */
    @SerializedName("isActive")
    String isActive;
    @SerializedName("name")
    String name;

    @SerializedName("serverTimestamp")
    String serverTimestamp;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Fields stay package-private and non-final so the Parcelable wrapper in this package can
     * assign them directly when reading.
     */
    @SerializedName("mode")
    String mode;

    public String getAgoraCallId() {
        return agoraCallId;
    }

    public void setAgoraCallId(String agoraCallId) {
        this.agoraCallId = agoraCallId;
    }

    @SerializedName("agoraCallId")
    String agoraCallId;


}
