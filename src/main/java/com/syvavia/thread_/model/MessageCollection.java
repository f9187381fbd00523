/*
 * Adapts a list of message records to BaseAdapteeCollection by passing size, position lookup and
 * index search straight to the list, which is stored by reference.
 */
package com.syvavia.thread_.model;

import com.syvavia.Models.MessageDB;
import com.syvavia.common.model.BaseAdapteeCollection;

import java.util.List;

public class MessageCollection extends BaseAdapteeCollection<MessageDB> {

    private List<MessageDB> messageDBs;

    public MessageCollection(List<MessageDB> messageDBs) {
        this.messageDBs = messageDBs;
    }

    @Override
    public int size() {
        return messageDBs.size();
    }

    @Override
    public MessageDB get(int position) {
        return messageDBs.get(position);
    }

    /**
     * Uses the list's equals matching and returns -1 when the record is absent.
     */
    public int indexOf(MessageDB messageDB) {
        return messageDBs.indexOf(messageDB);
    }
}
