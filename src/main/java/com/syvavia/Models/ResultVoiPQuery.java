/*
 * Holds one query result that Gson fills from the JSON keys named in SerializedName, and that
 * Parcel marks so the wrapper can copy its package-private fields directly. Every field is a
 * String, even isActive and createdAt, so callers parse them themselves.
 */
package com.syvavia.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ResultVoiPQuery {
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
     * This is raw JSON text, not a boolean, and getIsActive returns it unchanged.
     */
    @SerializedName("isActive")
    String isActive;
    @SerializedName("name")
    String name;
    /**
     * This field is filled from the "_id" key, not from "cid".
     */
    @SerializedName("_id")
    String cId;

    public String getcId() { return cId; }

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

    public String getIsActive() { return isActive; }

    public String getName() {
        return name;
    }

}
