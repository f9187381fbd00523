/*
 * Wraps a ResultVoiPQuery so it can travel through an Android Parcel under Parceler's
 * ParcelWrapper contract. writeToParcel calls the static write, which puts each object's identity
 * hash ahead of its contents so that a repeated reference is written only once. CREATOR's
 * createFromParcel calls the static read with a fresh identity map, which turns those hashes back
 * into shared instances. The eleven strings are written and read in one fixed order, so write and
 * read must always be changed together.
 */
package com.syvavia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResultVoiPQuery$$Parcelable implements Parcelable, ParcelWrapper<ResultVoiPQuery> {
    /**
     * The wrapped query; it may be null, and getParcel returns it as given.
     */
    private ResultVoiPQuery resultVoiPQuery;

    public ResultVoiPQuery$$Parcelable(ResultVoiPQuery resultVoiPQuery) {
        this.resultVoiPQuery = resultVoiPQuery;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each top-level write starts with an empty set, so identity tracking covers only this one
        // parcel.
        write(resultVoiPQuery, parcel, i, new HashSet<Integer>());
    }

    public static void write(ResultVoiPQuery resultVoiPQuery, Parcel parcel, int i, Set<Integer> set) {
        // A null query has identity 0, so it writes 0 and then the -1 marker.
        int hashCode = System.identityHashCode(resultVoiPQuery);
        parcel.writeInt(hashCode);
        // The hash was already seen in this pass, so only the hash is written and read takes the
        // instance from its map; a second null writes just 0.
        if (set.contains(hashCode)) {
            return;
        }
        set.add(hashCode);
        // The -1 marker versus 1 lets read tell a null reference apart from a present object.
        if (resultVoiPQuery == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(1);
        // This order from uId to cId must match the readString order in read exactly, or every
        // field shifts.
        parcel.writeString(resultVoiPQuery.uId);
        parcel.writeString(resultVoiPQuery.createdAt);
        parcel.writeString(resultVoiPQuery.groupType);
        parcel.writeString(resultVoiPQuery.groupName);
        parcel.writeString(resultVoiPQuery.gId);
        parcel.writeString(resultVoiPQuery.nId);
        parcel.writeString(resultVoiPQuery.name);
        parcel.writeString(resultVoiPQuery.encryptionKey);
        parcel.writeString(resultVoiPQuery.type);
        parcel.writeString(resultVoiPQuery.isActive);
        parcel.writeString(resultVoiPQuery.cId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ResultVoiPQuery getParcel() {
        return this.resultVoiPQuery;
    }

    public static final Creator$$2 CREATOR = new Creator$$2();
    public static final class Creator$$2 implements Parcelable.Creator<ResultVoiPQuery$$Parcelable> {
        @Override
        public ResultVoiPQuery$$Parcelable createFromParcel(Parcel parcel) {
            // A new map per parcel keeps identities from separate parcels from mixing.
            return new ResultVoiPQuery$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        @Override
        public ResultVoiPQuery$$Parcelable[] newArray(int size) {
            return new ResultVoiPQuery$$Parcelable[size];
        }
    }

    public static ResultVoiPQuery read(Parcel parcel, Map<Integer, Object> identityMap) {
        ResultVoiPQuery resultVoiPQuery;
        int identity = parcel.readInt();
        // The identity was seen before, so the stored instance is reused; identity 0 stands for
        // null, while a null entry under any other identity is the placeholder left while that
        // object is still being read.
        if (identityMap.containsKey(identity)) {
            resultVoiPQuery  = (ResultVoiPQuery) identityMap.get(identity);
            if (resultVoiPQuery == null && identity != 0) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else if (parcel.readInt() == -1) {
            resultVoiPQuery = null;
            identityMap.put(identity, resultVoiPQuery);
        } else {
            // The placeholder marks this identity as in progress, so a nested reference back to it
            // hits the loop check above.
            identityMap.put(identity, null);
            resultVoiPQuery = new ResultVoiPQuery();
            // The real instance replaces the placeholder before any fields are read.
            identityMap.put(identity, resultVoiPQuery);
            resultVoiPQuery.uId = parcel.readString();
            resultVoiPQuery.createdAt = parcel.readString();
            resultVoiPQuery.groupType = parcel.readString();
            resultVoiPQuery.groupName = parcel.readString();
            resultVoiPQuery.gId = parcel.readString();
            resultVoiPQuery.nId = parcel.readString();
            resultVoiPQuery.name = parcel.readString();
            resultVoiPQuery.encryptionKey = parcel.readString();
            resultVoiPQuery.type = parcel.readString();
            resultVoiPQuery.isActive = parcel.readString();
            resultVoiPQuery.cId = parcel.readString();

        }
        return resultVoiPQuery;
    }
}
