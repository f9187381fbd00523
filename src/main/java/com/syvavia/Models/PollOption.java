package com.syvavia.Models;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * Wraps a managed PollOptionDB together with the Realm it was read from.
 */
public class PollOption {
    public PollOptionDB db;
    private Realm realm;


    /**
     * Builds an unmanaged option with zero votes. _id is left unset, and nothing is stored until
     * the caller adds it to a Realm.
     */
    public static PollOptionDB createPollOptions(String optionText) {
        PollOptionDB option = new PollOptionDB();
        option.setName(optionText);
        option.setVotes(0);
        return option;
    }

    public PollOption(Realm _realm, PollOptionDB _poll) {
        db = _poll;
        realm = _realm;
    }

    public static PollOptionDB findById(Realm realm, String pollOptionId) {
        return realm.where(PollOptionDB.class).equalTo("_id", pollOptionId).findFirst();
    }

    /**
     * Must run inside a Realm write transaction, since both branches write to a managed object.
     */
    public static PollOption createOrUpdate(Realm realm, JSONObject optionJson) {
        PollOptionDB poll = realm.where(PollOptionDB.class).equalTo("_id", optionJson.optString("_id"))
                .findFirst();
        if (poll == null) {
            poll = realm.createOrUpdateObjectFromJson(PollOptionDB.class, optionJson);

        }
        // Runs for new and existing rows alike, so name, votes and isVoted always end up matching
        // the JSON. A missing key becomes "", 0 or false.
        update(poll, optionJson);
        return new PollOption(realm, poll);
    }

    private static void update(PollOptionDB _poll, JSONObject pollJson) {

        _poll.setName(pollJson.optString("name"));
        _poll.setVotes(pollJson.optInt("votes"));
        _poll.setVoted(pollJson.optBoolean("isVoted"));
    }
}
