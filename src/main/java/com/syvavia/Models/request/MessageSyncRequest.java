/*
 * Pushes locally stored messages to the server one at a time through the "message.sync" RPC and
 * records each outcome on the local row. loadDataFromNetwork builds each payload with
 * convertToJSONObject, waits for the first result, stores it with Message.createOrUpdate, then
 * marks the row Synced or Failed through updateSyncState, keyed by the message id.
 */
package com.syvavia.Models.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Models.SyncState;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.thread_.model.Message;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

import rx.Observable;

public class MessageSyncRequest extends BaseSpiceRequest<String> implements Cacheable {
    /**
     * The list is kept as passed, so create(MessageDB) wraps a single message in a new one-element
     * list.
     */
    private List<MessageDB> messageDBList;

    public MessageSyncRequest(List<MessageDB> messageDBList) {
        super(String.class);
        this.messageDBList = messageDBList;
    }

    @Override
    public String getCacheKey() {
        // Gives a new timestamp string on each call, so no two runs share a key. It is also the
        // value returned when a sync finishes.
        return String.valueOf(DateTime.now().getMillis());
    }

    @Override
    public long getCacheDurationInMillis() {
        // With ALWAYS_EXPIRED and dirty cache refused, a cached result is never served in place of
        // a network call.
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        for (MessageDB messageDB : messageDBList) {
            // Each message has its own try, so one failure does not stop the rest. Any exception,
            // including one from createOrUpdate, sets Failed instead of Synced.
            try {
                // toBlocking().first() waits for the first emission and throws if the stream
                // errors or ends empty, which the catch below turns into Failed.
                JSONObject res = RxJsonStream.get().rpc("message.sync", convertToJSONObject(messageDB)).map(ModelFilters.RESULT_1_TO_JSONOBJECT).toBlocking().first();
                Message.createOrUpdate(res);
                updateSyncState(messageDB.get_id(), SyncState.Synced);
            } catch (Exception e) {
                updateSyncState(messageDB.get_id(), SyncState.Failed);
            }
        }
        return getCacheKey();
    }

    public static MessageSyncRequest create(MessageDB messageDB) {
        List<MessageDB> messageDBList = new ArrayList<>();
        messageDBList.add(messageDB);
        return new MessageSyncRequest(messageDBList);
    }

    public static MessageSyncRequest create(List<MessageDB> messageDBList) {
        return new MessageSyncRequest(messageDBList);
    }

    private static JSONObject convertToJSONObject(MessageDB messageDB) {
        HashMap<String, Object> hashMap = Maps.newHashMap();
        hashMap.put("_id", messageDB.get_id());
        hashMap.put("tid", messageDB.getTid());
        hashMap.put("gid", messageDB.getGid());
        hashMap.put("uid", messageDB.getUid());
        hashMap.put("type", messageDB.getType());
        hashMap.put("data", messageDB.getData());
        hashMap.put("deleted", messageDB.isDeleted());
        // Every payload carries the seven shared fields, and the type then adds or replaces keys.
        // For TEXT, "data" is overwritten with the value KMS decrypts using the message id. Images
        // and videos add "ratio", audio nests voiceDuration under "meta", and other types send
        // only the shared fields.
        MessageType type = MessageType.fromApiString(messageDB.getType());
        if (MessageType.TEXT.equals(type)) {
            hashMap.put("data", KMS.get().decrypt(messageDB.get_id(), messageDB.getData()));
        } else if (MessageType.IMAGE.equals(type) || MessageType.VIDEO.equals(type)) {
            hashMap.put("ratio", messageDB.getRatio());
        } else if (MessageType.AUDIO.equals(type)) {
            HashMap<String, Object> meta = Maps.newHashMap();
            meta.put("voiceDuration", messageDB.getMeta().getVoiceDuration());
            hashMap.put("meta", meta);
        }
        return new JSONObject(hashMap);
    }

    private Observable<List<MessageDB>> updateSyncState(String mid, int state) {
        return MessageDBGetter.with()._idEqualTo(mid).edit().setSyncState(state).execute();
    }
}
