package com.syvavia.Sticker;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.Models.StickerMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The network's sticker catalogue, read from the "networkStickersPacks" array that AppManager
 * stores in the preferences. Each pack is {name, stickers: [{name, size, ratio}]} (a sticker may
 * also be a bare file name). A sticker is addressed by the path "pack/file", which is also what a
 * sticker message and the mood sticker carry. AppManager sets _instance to null when a new
 * catalogue arrives, so the next getInstance() reads it again.
 */
public class StickerManager {

    public static StickerManager _instance;

    private final List<String> packNames = new ArrayList<>();
    private final List<List<String>> packStickers = new ArrayList<>();
    private final Map<String, StickerMetaData> metaData = new HashMap<>();

    public static synchronized StickerManager getInstance() {
        if (_instance == null) {
            _instance = new StickerManager(Eko.get());
        }
        return _instance;
    }

    private StickerManager(Context context) {
        String json = context.getSharedPreferences(AppManager.EKO_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getString(AppManager.STICKER_DATA_SHARED_PREF_KEY, "[]");
        try {
            JSONArray packs = new JSONArray(json);
            for (int i = 0; i < packs.length(); i++) {
                JSONObject pack = packs.getJSONObject(i);
                JSONArray stickers = pack.optJSONArray("stickers");
                List<String> files = new ArrayList<>();
                for (int j = 0; stickers != null && j < stickers.length(); j++) {
                    JSONObject sticker = stickers.optJSONObject(j);
                    String file = sticker != null ? sticker.optString("name") : stickers.getString(j);
                    files.add(file);
                    metaData.put(pack.optString("name") + "/" + file, new StickerMetaData(
                            sticker != null ? sticker.optDouble("size", 1) : 1,
                            sticker != null ? sticker.optDouble("ratio", 1) : 1));
                }
                packNames.add(pack.optString("name"));
                packStickers.add(files);
            }
        } catch (JSONException e) {
            Timber.e(e, "Bad sticker data");
        }
    }

    /**
     * Names of the packs, in catalogue order.
     */
    public List<String> getPackageName() {
        return packNames;
    }

    /**
     * File names of the stickers of the pack at index.
     */
    public List<String> getPackageData(int index) {
        return packStickers.get(index);
    }

    /**
     * Size and ratio of the sticker at "pack/file"; a sticker not in the catalogue is drawn at
     * size 1 and ratio 1.
     */
    public StickerMetaData getStickerDataForPath(String path) {
        StickerMetaData data = metaData.get(path);
        return data != null ? data : new StickerMetaData(1, 1);
    }

    /**
     * Sticker files are served from the HTTP host under /sticker/, e.g. host/sticker/basic/smile.png.
     * A value that already is a URL is loaded as it is.
     */
    private static String getStickerUrl(String path) {
        return path != null && path.contains("://") ? path : CustomNetworkValues.HTTPServerHost() + "/sticker/" + path;
    }

    public static DrawableRequestBuilder<String> getGlideRequestBuilder(Context context, String path) {
        return Glide.with(context).load(getStickerUrl(path));
    }

    /**
     * Same request; the progress bar is hidden once the sticker has loaded or failed.
     */
    public static DrawableRequestBuilder<String> getGlideRequestBuilder(Context context, String path, final ProgressBar progress) {
        return getGlideRequestBuilder(context, path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                Timber.w(e, "Sticker %s failed", model);
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        });
    }
}
