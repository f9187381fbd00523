/*
 * Loads avatar, thumbnail and cover images into ImageViews through Glide, turning image ids into
 * URLs with ImageUtil. Every public method ends in a performLoad overload. That overload
 * center-crops, shows the given placeholder while loading and on error, and first requests a
 * smaller thumbnail when its URL is non-empty. Group avatars are filled by sorting the group's
 * users by first name through Realm and loading one avatar into each slot of an EkoMixImageView.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.EkoMixImageView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class CoverPhotos {
    /**
     * With useCustomCoverPhotoAttribute false, the view gets a theme-color filter and the bitmap
     * goes into a GlideUtil.TintBitmapImageViewTarget built with that color; with it true the
     * image is loaded with no filter.
     */
    private static void performLoad(String imageUrl, String thumbUrl, ImageView target, @DrawableRes int defaultImageRes, boolean useCustomCoverPhotoAttribute) {

        final Context context = target.getContext();
        BitmapRequestBuilder<?, Bitmap> request = GlideUtil.load(context, imageUrl)
                .centerCrop()
                .placeholder(defaultImageRes)
                .error(defaultImageRes);

        if(!TextUtils.isEmpty(thumbUrl)){
            request.thumbnail(GlideUtil.load(context, thumbUrl).centerCrop());
        }

        if(useCustomCoverPhotoAttribute){
            request.into(target);
        }
        else {
            final int primary = CustomNetworkValues.ThemeColor();
            target.setColorFilter(primary);

            request.into(new GlideUtil.TintBitmapImageViewTarget(target, null, primary, primary));
        }
    }

    /**
     * Same request pipeline without the tint choice; loadCover uses it, so covers never get the
     * theme filter.
     */
    private static void performLoad(String imageUrl, String thumbUrl, ImageView target, @DrawableRes int defaultImageRes) {

        final Context context = target.getContext();
        BitmapRequestBuilder<?, Bitmap> request = GlideUtil.load(context, imageUrl)
                .centerCrop()
                .placeholder(defaultImageRes)
                .error(defaultImageRes);

        if(!TextUtils.isEmpty(thumbUrl)){
            request.thumbnail(GlideUtil.load(context, thumbUrl).centerCrop());
        }

        request.into(target);
    }

    public static void loadGroupProfile(int defaultImageId, GroupDB group, EkoMixImageView mixImageView){
        List<UserDB> userDBDS = sortUserByFirstName(group);

        // Stops at the shorter of the sorted users and the image slots, e.g. 5 users and 3 slots
        // load the first 3 by first name; extra slots are left as they are.
        for(int i=0 ; i < userDBDS.size() && i < mixImageView.list.size(); i++){
            UserDB userDB = userDBDS.get(i);
            loadProfile(userDB.getAvatar(), defaultImageId, mixImageView.list.get(i));
        }
    }

    public static void loadProfile(String imageId, int defaultImageId, EkoMixImageView mixImageView){
        ImageView one_image = (ImageView) mixImageView.findViewById(R.id.one_image);

        // Full-size URL for the main image and SMALL for the thumbnail; profiles always pass true,
        // so they are never tinted.
        final String url = ImageUtil.getImageUrlFromId(imageId);
        final String thumb = ImageUtil.getImageUrlFromId(imageId, ImageUtil.ImageSize.SMALL);

        performLoad(url, thumb, one_image, defaultImageId, true);
    }

    public static void loadProfile(String imageId, int defaultImageId, ImageView one_image){

        final String url = ImageUtil.getImageUrlFromId(imageId);
        final String thumb = ImageUtil.getImageUrlFromId(imageId, ImageUtil.ImageSize.SMALL);

        performLoad(url, thumb, one_image, defaultImageId, true);
    }

    public static void loadThumbnail(final String imageId, ImageView imageView) {

        final String url = ImageUtil.getImageUrlFromId(imageId);
        final String thumb = ImageUtil.getImageUrlFromId(imageId, ImageUtil.ImageSize.SMALL);

        // A network setting decides whether thumbnails skip the theme tint.
        boolean useCustomCoverPhotoAttribute = CustomNetworkValues.useCustomGroupCoverPhotoThumbnail();

        performLoad(url, thumb, imageView, R.drawable.default_thumbnail, useCustomCoverPhotoAttribute);

    }

    public static void loadCover(String imageId, ImageView imageView) {
        // Covers use the MEDIUM size for the main image, with SMALL as the thumbnail.
        final String url = ImageUtil.getImageUrlFromId(imageId, ImageUtil.ImageSize.MEDIUM);
        final String thumb = ImageUtil.getImageUrlFromId(imageId, ImageUtil.ImageSize.SMALL);

        final int coverPhotoPlaceholder = R.drawable.default_team_cover;

        performLoad(url, thumb, imageView, coverPhotoPlaceholder);
    }

    private static List<UserDB> sortUserByFirstName(GroupDB groupDB){
        Realm realm = RealmLogger.getRealmInstance();

        RealmQuery<UserDB> userDBS;
        userDBS = groupDB.getUsers().where();
        // The sorted results are copied into an ArrayList, so the caller gets a plain list of the
        // UserDB objects in ascending first-name order.
        List<UserDB> sortedUserDBS = new ArrayList<>(userDBS.findAllSorted("firstname", Sort.ASCENDING));
        // close realm
        RealmLogger.closeRealm(realm);
        return sortedUserDBS;
    }
}
