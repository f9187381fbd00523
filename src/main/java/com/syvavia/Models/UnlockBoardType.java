/*
 * Names the two leaderboard scopes and the API key string that UnlockBoard compares and stores for
 * each.
 */
package com.syvavia.Models;

import android.support.annotation.NonNull;

public enum UnlockBoardType {
    GLOBAL_BOARD("global"),
    GROUP_BOARD("group");

    @NonNull
    private final String mApiKey;

    UnlockBoardType(@NonNull String apiKey){
        mApiKey = apiKey;
    }

    public String getBoardType(){
        return mApiKey;
    }
}
