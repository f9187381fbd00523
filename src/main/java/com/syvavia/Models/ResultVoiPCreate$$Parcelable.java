/*
 * Wraps a ResultVoiPCreate so it can be written to and rebuilt from an Android Parcel. write emits
 * an identity hash and, the first time that identity appears in one pass, a presence marker
 * followed by the fourteen string fields; read consumes the same sequence and uses an identity map
 * to return instances it has already rebuilt. Because Parcel values are positional, the field
 * order in write and read must match exactly. CREATOR is the entry point Android uses to rebuild
 * the wrapper.
 */
package com.syvavia.Models;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResultVoiPCreate$$Parcelable
    implements Parcelable, ParcelWrapper<ResultVoiPCreate>
{

    /**
     * Android looks up this static field by the name CREATOR when unparceling the wrapper.
     */
    public final static Creator$$1 CREATOR = new Creator$$1();

    private ResultVoiPCreate resultVoiPCreate;

    public ResultVoiPCreate$$Parcelable(ResultVoiPCreate resultVoiPCreate) {
        this.resultVoiPCreate = resultVoiPCreate;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity set, so repeats are tracked only within one
        // parcel operation.
        write(resultVoiPCreate, parcel, flags, new HashSet<Integer>());
    }

    public static void write(ResultVoiPCreate resultVoiPCreate, android.os.Parcel parcel, int flags, java.util.Set<Integer> identitySet) {
        // Identity hash rather than equals, and 0 for null; written first so read can tell whether
        // this object was already sent in the same pass.
        int identity = System.identityHashCode(resultVoiPCreate);
        parcel.writeInt(identity);
        // For an identity already written in this pass only the hash goes out, and read resolves
        // it from its map instead of reading fields.
        if (!identitySet.contains(identity)) {
            identitySet.add(identity);
            if (resultVoiPCreate == null) {
                // -1 marks null; the 1 below marks a present object whose fields follow.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // Each write here pairs with the read at the same position in read; adding a field
                // means adding it at the same place in both.
                parcel.writeString(resultVoiPCreate.groupType);
                parcel.writeString(resultVoiPCreate.gId);
                parcel.writeString(resultVoiPCreate.serverTimestamp);
                parcel.writeString(resultVoiPCreate.nId);
                parcel.writeString(resultVoiPCreate.encryptionKey);
                parcel.writeString(resultVoiPCreate.type);
                parcel.writeString(resultVoiPCreate.isActive);
                parcel.writeString(resultVoiPCreate.mode);
                parcel.writeString(resultVoiPCreate.agoraCallId);
                parcel.writeString(resultVoiPCreate.uId);
                parcel.writeString(resultVoiPCreate.createdAt);
                parcel.writeString(resultVoiPCreate.groupName);
                parcel.writeString(resultVoiPCreate.name);
                parcel.writeString(resultVoiPCreate.cId);
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only ints and strings, no file descriptors.
        return  0;
    }

    @Override
    public ResultVoiPCreate getParcel() {
        return resultVoiPCreate;
    }

    /**
     * Reverses write: reads the identity, returns the instance already in the map if there is one,
     * otherwise reads the presence marker and then the fields.
     */
    public static ResultVoiPCreate read(android.os.Parcel parcel, Map<Integer, Object> identityMap) {
        ResultVoiPCreate resultVoiPCreate;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            resultVoiPCreate = ((ResultVoiPCreate) (identityMap.get(identity)));
            // A null entry under a nonzero identity is the placeholder of an object still being
            // built, which means a cycle; identity 0 belongs to null, where a null entry is
            // expected.
            if ((resultVoiPCreate == null) && (identity != 0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

        } else {
            if ((parcel.readInt()) == (-1)) {
                resultVoiPCreate = null;
                // Recorded so a later reference to this identity resolves to null without reading
                // another marker.
                identityMap.put(identity, null);
            } else {
                // Should put null to contains Instance, but really, it can escape: don't do that, use @ParcelConstructor or @ParcelFactory is bad
                identityMap.put(identity, null);
                resultVoiPCreate = new ResultVoiPCreate();
                // Replaces the null placeholder before the fields are read, so later references to
                // this identity get this same instance.
                identityMap.put(identity, resultVoiPCreate);
                // resultVoiPCreate fields
                resultVoiPCreate.groupType = (parcel.readString());
                resultVoiPCreate.gId = (parcel.readString());
                resultVoiPCreate.serverTimestamp = (parcel.readString());
                resultVoiPCreate.nId = (parcel.readString());
                resultVoiPCreate.encryptionKey = (parcel.readString());
                resultVoiPCreate.type = (parcel.readString());
                resultVoiPCreate.isActive = (parcel.readString());

                resultVoiPCreate.mode = (parcel.readString());
                resultVoiPCreate.agoraCallId = (parcel.readString());

                resultVoiPCreate.uId = (parcel.readString());
                resultVoiPCreate.createdAt = (parcel.readString());
                resultVoiPCreate.groupName = (parcel.readString());
                resultVoiPCreate.name = (parcel.readString());
                resultVoiPCreate.cId = (parcel.readString());
            }
        }
        return resultVoiPCreate;
    }

    public final static class Creator$$1
        implements Parcelable.Creator<ResultVoiPCreate$$Parcelable>
    {


        public ResultVoiPCreate$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh map per parcel, matching the fresh set used in writeToParcel.
            return new ResultVoiPCreate$$Parcelable(read(parcel, new HashMap<Integer, Object>()));
        }

        public ResultVoiPCreate$$Parcelable[] newArray(int size) {
            return new ResultVoiPCreate$$Parcelable[size] ;
        }

    }

}
