/*
 * A RoboSpice request that calls the "group.query" RPC and writes any returned JSON array of
 * groups into local storage through Group.createOrUpdate. Its result is only the cache key string,
 * not the group data. It is cached under the method name for one second and never accepts a stale
 * cached value.
 */
package com.syvavia.recents.request;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.recents.model.Group;

import org.json.JSONArray;

public class GetAllNetworkGroupsRequest extends BaseSpiceRequest<String>
    implements Cacheable {

  /**
   * The RPC method name also serves as the cache key.
   */
  private static String METHOD = "group.query";

  public GetAllNetworkGroupsRequest() {
    super(String.class);
  }

  @Override public String getCacheKey() {
    return METHOD;
  }

  @Override public long getCacheDurationInMillis() {
    // Only a repeat of this request within one second is served from the cache.
    return DurationInMillis.ONE_SECOND;
  }

  @Override public boolean isAcceptingDirtyCache() {
    return false;
  }

  @Override public String loadDataFromNetwork() throws Exception {
    // The subscription only stores what the RPC emits, and the value returned below does not
    // depend on the response.
    RxJsonStream.get().rpc(METHOD)
        .subscribe(new BaseObserver<RxRpcCallback.Result>() {

          @Override public void onNext(RxRpcCallback.Result result) {
            Object group = result.getResult1().orNull();
            // A missing result becomes null through orNull, and it and any non-array result are
            // ignored.
            if (group instanceof JSONArray) {
              Group.createOrUpdate((JSONArray) group);
            }
          }
        });
    return getCacheKey();
  }

  public static GetAllNetworkGroupsRequest create() {
    return new GetAllNetworkGroupsRequest();
  }
}
