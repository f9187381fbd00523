/*
 * Runs a free-text task search for one page and stores the matched tasks in Realm. It uses the
 * same search RPC as the filtered list but sends a text field instead of filter parameters. Unlike
 * that list, it neither flags existing tasks deleted nor sets sort values.
 */
package com.syvavia.task.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.task.model.Task;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTaskRequest extends BaseSpiceRequest<Boolean> implements Cacheable {

    private final static String GET_TASK_RPC_CALL = "v1/task.search";
    private final String query;
    private final long from;
    private final long to;

    public SearchTaskRequest(String query, long from, long to) {
        super(Boolean.class);
        this.query = query;
        this.from = from;
        this.to = to;
    }

    public static SearchTaskRequest create(String query, long from, long to){
        // A negative from is raised to 0 only here; to is passed as given.
        return new SearchTaskRequest(query, from > 0 ? from : 0, to);
    }

    @Override
    public String getCacheKey() {
        // The key joins the query and the window, e.g. query bug with from 0 and to 20 gives
        // query_bug_from_0_to_20.
        return String.format("query_%s_from_%s_to_%s", query, from, to);
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public Boolean loadDataFromNetwork() throws Exception {
        final long skip = from;
        // Example: create("bug", 20, 40) sends offset 20 and limit 20.
        final long limit = to -from;
        // The HashMap subclass fills text, offset and limit in its initializer before being
        // wrapped in the JSONObject.
        JSONObject parameter = new JSONObject(new HashMap() {{
            put("text", query);
            put("offset", skip);
            put("limit", limit);
        }});

        final JSONArray result = RxJsonStream.get().rpc(GET_TASK_RPC_CALL, parameter)
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .toBlocking().first();

        RealmUtil.executeTransaction(RealmLogger.getConfig(),new RealmUtil.BetterTransaction(){
            @Override
            public void execute(Realm realm) throws Exception {
                Task.craeteOrUpdate(realm, result);
            }
        });

        // True when the page came back empty.
        return result.length() == 0;
    }
}
