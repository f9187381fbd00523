/*
 * Makes Glide fetch every GlideUrl through the client returned by NetUtil.getOkHttpClient(), so
 * image loads use the same OkHttp configuration as that client. registerComponents overrides the
 * parent without calling super, so the parent's own client is never registered.
 */
package com.syvavia.api;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.syvavia.eko.Utils.NetUtil;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

public class EkoGlideModule extends OkHttpGlideModule {

    @Override
    public void registerComponents(final Context context, final Glide glide) {
        final Class<GlideUrl> modelClass = GlideUrl.class;
        final Class<InputStream> dataClass = InputStream.class;
        final OkHttpClient client = NetUtil.getOkHttpClient();
        glide.register(modelClass, dataClass, new OkHttpUrlLoader.Factory(client));
    }
}
