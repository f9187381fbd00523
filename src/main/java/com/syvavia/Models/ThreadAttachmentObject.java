package com.syvavia.Models;

/**
 * Plain copy of a thread attachment ({_id, type, data}) for the thread.sync payload, so Gson never
 * sees a Realm object.
 */
public class ThreadAttachmentObject {
    private final String _id;
    private final String type;
    private final String data;

    public ThreadAttachmentObject(ThreadAttachmentDB attachmentDB) {
        this._id = attachmentDB.get_id();
        this.type = attachmentDB.getType();
        this.data = attachmentDB.getData();
    }
}
