/*
 * Builds Glide bitmap load requests for image ids or local uris, and supplies an ImageView target
 * whose tint follows the load state. Each load overload hands its RequestManager to applyOptions.
 * That method converts the input through ImageUtil, then picks one of two pipelines:
 * android.resource, content and file uris decode straight to RGB_565 bitmaps, while everything
 * else goes through the Secure encoders and decoders with full disk caching. The builder is
 * returned unfinished, so nothing loads until the caller completes it with a target.
 */
package com.syvavia.eko.Utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ImageVideoWrapperEncoder;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.syvavia.crypto.image.SecureBitmapDecoder;
import com.syvavia.crypto.image.SecureBitmapEncoder;
import com.syvavia.crypto.image.SecureStreamEncoder;

import java.io.InputStream;

import timber.log.Timber;

public class GlideUtil {
    // deliberately not a valid url; used in place of an empty one
    private static final String NULL_URL = "null";

    /**
     * Empty or null input becomes the marker and skips ImageUtil. Any other value, even one that
     * already looks like a uri, goes through getImageUrlFromId at LARGE size.
     */
    private static String nonNull(String url) {
        return TextUtils.isEmpty(url) ? NULL_URL : ImageUtil.getImageUrlFromId(url, ImageUtil.ImageSize.LARGE);
    }

    private static BitmapRequestBuilder<?, Bitmap> applyOptions(final RequestManager rm, final String url) {
        final BitmapRequestBuilder<String, Bitmap> md;
        final String nonNullUrl = nonNull(url);
        // The prefix test runs on the converted string, so which branch an input takes depends on
        // what getImageUrlFromId returns for it. The "null" marker matches none of the prefixes,
        // so it takes the remote branch.
        if (nonNullUrl.startsWith("android.resource")
                || nonNullUrl.startsWith("content")
                || nonNullUrl.startsWith("file")) {
            md = rm.load(nonNullUrl)
                    .asBitmap()
                    // RGB_565 drops the alpha channel to halve memory use
                    .format(DecodeFormat.PREFER_RGB_565);
        } else {
            // remote images are cached encrypted, keyed by the original url
            final ResourceDecoder<InputStream, Bitmap> decryptionDecoder = new SecureBitmapDecoder(url);
            // ALL stores both the fetched source and the decoded bitmap on disk. The source is
            // written through SecureStreamEncoder (the wrapper's file-descriptor side uses
            // NullEncoder) and the bitmap through SecureBitmapEncoder. The same decoder then reads
            // both cached files, via FileToStreamDecoder, and fresh data.
            md = rm.load(nonNullUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .sourceEncoder(new ImageVideoWrapperEncoder(new SecureStreamEncoder(url), NullEncoder.get()))
                    .encoder(new SecureBitmapEncoder(url))
                    .cacheDecoder(new FileToStreamDecoder<>(decryptionDecoder))
                    .imageDecoder(decryptionDecoder);
        }
        return md;
    }

    /**
     * Load an image url with Glide
     *
     */
    public static BitmapRequestBuilder<?, Bitmap> load(final Context context, final String url) {
        // An Application context is only logged as an error with a stack trace; the load still
        // proceeds, and Glide.with then ties the request to the application lifecycle rather than
        // a screen's.
        if (context instanceof Application) {
            final String msg = String.format("Application Context. Use Activity context or Fragment. Got: %s", context);
            final Exception e = new IllegalArgumentException(msg);
            Timber.e(e, msg);
        }
        return applyOptions(Glide.with(context), url);
    }

    /**
     * Load an image url with Glide
     *
     */
    public static BitmapRequestBuilder<?, Bitmap> load(final Fragment fragment, final String url) {
        // Both fragment overloads skip the context check; Glide.with ties the request to that
        // fragment's lifecycle.
        return applyOptions(Glide.with(fragment), url);
    }

    /**
     * Load an image url with Glide
     *
     */
    public static BitmapRequestBuilder<?, Bitmap> load(final android.app.Fragment fragment, final String url) {
        return applyOptions(Glide.with(fragment), url);
    }

    public static class TintBitmapImageViewTarget extends BitmapImageViewTarget {
        /**
         * Each filter is an ARGB colour or null; a null filter clears any tint, so the tint from
         * an earlier state does not carry over.
         */
        final Integer colorFilter;
        final Integer placeholderFilter;
        final Integer errorColorFilter;

        public TintBitmapImageViewTarget(@NonNull final ImageView target,
                                         @ColorInt final Integer colorFilter) {
            // Only the loaded bitmap is tinted; the placeholder and error states clear the filter
            // because both are null.
            this(target, colorFilter, null, null);
        }

        public TintBitmapImageViewTarget(@NonNull final ImageView target,
                                         @ColorInt final Integer colorFilter,
                                         @ColorInt final Integer placeholderFilter,
                                         @ColorInt final Integer errorColorFilter) {
            super(target);
            this.colorFilter = colorFilter;
            this.placeholderFilter = placeholderFilter;
            this.errorColorFilter = errorColorFilter;
        }

        private static void setColorFilter(final ImageView view, final Integer color) {
            if (color != null) view.setColorFilter(color);
            else view.setColorFilter(null);
        }


        @Override
        protected void setResource(final Bitmap resource) {
            // Every state callback calls super first and then replaces the view's filter, so the
            // tint matches the most recent state: loaded, started or cleared, or failed.
            super.setResource(resource);
            setColorFilter(getView(), colorFilter);
        }

        @Override
        public void onLoadStarted(final Drawable placeholder) {
            super.onLoadStarted(placeholder);
            setColorFilter(getView(), placeholderFilter);
        }

        @Override
        public void onLoadCleared(final Drawable placeholder) {
            super.onLoadCleared(placeholder);
            setColorFilter(getView(), placeholderFilter);
        }

        @Override
        public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            setColorFilter(getView(), errorColorFilter);
        }
    }
}
