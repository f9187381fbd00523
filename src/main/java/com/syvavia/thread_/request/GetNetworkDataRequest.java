/*
 * Fetches one record of a given model class from the server by id over the RPC stream. DataConfig
 * maps the model class to both the RPC method name and the cache duration, so the same request
 * class serves many record types and each type keeps its own cache lifetime.
 */
package com.syvavia.thread_.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.request.BaseSpiceRequest;
import com.syvavia.thread_.model.DataConfig;

public class GetNetworkDataRequest extends BaseSpiceRequest<RxRpcCallback.Result> implements Cacheable {

    private final Class<?> clazz;
    private final String id;

    public GetNetworkDataRequest(Class<?> clazz, String id) {
        super(RxRpcCallback.Result.class);

        this.clazz = clazz;
        this.id = id;
    }

    @Override
    public String getCacheKey() {
        return id;
    }

    @Override
    public long getCacheDurationInMillis() {
        // The lifetime depends on the model class, so records of different types expire at
        // different rates.
        return durationFromClass(clazz);
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }

    @Override
    public RxRpcCallback.Result loadDataFromNetwork() throws Exception {
        // single() requires exactly one emission; zero or several results end in an error instead
        // of a value.
        return RxJsonStream.get().rpc(methodFromClass(clazz), id).toBlocking().single();
    }

    private static long durationFromClass(Class<?> clazz) {
        return DataConfig.fromClazz(clazz).getDuration();
    }

    private static String methodFromClass(Class<?> clazz) {
        return DataConfig.fromClazz(clazz).getMethod();
    }

    public static GetNetworkDataRequest create(Class<?> clazz, String id) {
        return new GetNetworkDataRequest(clazz, id);
    }
}
