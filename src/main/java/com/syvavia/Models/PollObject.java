package com.syvavia.Models;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain copy of a poll for the thread.sync payload, so Gson never sees a Realm object. Vote counts
 * belong to the server and are not sent.
 */
public class PollObject {
    private final String _id;
    private final String uid;
    private final String type;
    private final long createdAt;
    private final List<Option> options = new ArrayList<>();

    public PollObject(PollDB pollDB) {
        this._id = pollDB.get_id();
        this.uid = pollDB.getUid();
        this.type = pollDB.getType();
        this.createdAt = pollDB.getCreatedAt();
        if (pollDB.getOptions() != null) {
            for (PollOptionDB optionDB : pollDB.getOptions()) {
                options.add(new Option(optionDB.get_id(), optionDB.getName()));
            }
        }
    }

    /**
     * One choice of the poll, kept in the stored order.
     */
    static class Option {
        private final String _id;
        private final String name;

        Option(String _id, String name) {
            this._id = _id;
            this.name = name;
        }
    }
}
