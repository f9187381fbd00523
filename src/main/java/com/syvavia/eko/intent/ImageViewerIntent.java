/*
 * Builds the launch intent for an image viewer and reads its extras back out on the receiving
 * side. The builder methods chain by returning this. Each URL-adding method appends to the shared
 * mImageUrls list and then stores the whole list again under the URL key, so the extra always
 * holds everything added so far. The static getters turn a missing list into an empty one, and a
 * missing start position into 0.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.UserProfile.galleryView.ProfileGalleryRecyclerviewAdapter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ImageViewerIntent extends EkoIntent {
  private static final String EXTRA_MESSAGE_IDS = EXTRA + "message.ids";
  private static final String EXTRA_MESSAGE_TYPES = EXTRA + "message.types";
  private static final String EXTRA_IMAGE_URLS = EXTRA + "image.urls";
  private static final String EXTRA_START_POSITION = EXTRA + "start.position";
  public static final String EXTRA_PERSONAL_PHOTO_OBJECTS = EXTRA + "personal.photos";
  public static final String EXTRA_IS_SELF = EXTRA + "user.isSelf";

  /**
   * Running list that every URL-adding method appends to; it is shared across those calls for the
   * life of this intent.
   */
  private ArrayList<String> mImageUrls = new ArrayList<>();

  protected ImageViewerIntent(Context context, Class<?> cls) {
    super(context, cls);
  }

  /**
   * Guava copies the given list into a new ArrayList, since the extra needs an ArrayList and the
   * caller may pass any List.
   */
  public ImageViewerIntent addIds(List<String> ids) {
    putStringArrayListExtra(EXTRA_MESSAGE_IDS, Lists.newArrayList(ids));
    return this;
  }

  public ImageViewerIntent addTypes(List<String> types) {
    putStringArrayListExtra(EXTRA_MESSAGE_TYPES, Lists.newArrayList(types));
    return this;
  }

  /**
   * Stores the full accumulated list each time: after add("a") and then add(["b","c"]), the extra
   * holds [a, b, c].
   */
  public ImageViewerIntent add(String url) {
    mImageUrls.add(url);
    putStringArrayListExtra(EXTRA_IMAGE_URLS, mImageUrls);

    return this;
  }



  public ImageViewerIntent add(Collection<String> urls) {
    mImageUrls.addAll(urls);
    putStringArrayListExtra(EXTRA_IMAGE_URLS, mImageUrls);

    return this;
  }

  /**
   * The index points into the URL list; with [a, b, c] and startAt(2), the viewer opens on "c".
   */
  public ImageViewerIntent startAt(int position) {
    putExtra(EXTRA_START_POSITION, position);

    return this;
  }

  /**
   * Each photo's image key is added to the same URL list used by add(). The list is then stored
   * again, and the photo list itself goes in through putExtra's Serializable overload, because
   * ArrayList has no dedicated overload.
   */
  public ImageViewerIntent addObjects(ArrayList<ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject> photos) {
    for(ProfileGalleryRecyclerviewAdapter.PersonalPhotoObject object : photos) {
      mImageUrls.add(object.getImageKey());
    }
    putStringArrayListExtra(EXTRA_IMAGE_URLS, mImageUrls);
    putExtra(EXTRA_PERSONAL_PHOTO_OBJECTS,photos);
    return this;
  }

  public ImageViewerIntent isSelf(boolean isSelf) {
    putExtra(EXTRA_IS_SELF, isSelf);
    return this;
  }

  /**
   * Returns an empty list instead of null when no ids were set, so callers can iterate over it
   * without checking.
   */
  public static List<String> getIds(Intent intent) {
    List<String> messageIds = intent.getStringArrayListExtra(EXTRA_MESSAGE_IDS);
    if (messageIds == null) {
      messageIds = new ArrayList<>(0);
    }
    return messageIds;
  }

  public static List<String> getTypes(Intent intent) {
    List<String> messageTypes = intent.getStringArrayListExtra(EXTRA_MESSAGE_TYPES);
    if (messageTypes == null) {
      messageTypes = new ArrayList<>(0);
    }
    return messageTypes;
  }

  public static List<String> getImageUrls(Intent intent) {
    List<String> imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
    if (imageUrls == null) {
      imageUrls = new ArrayList<>(0);
    }
    return imageUrls;
  }


  /**
   * Returns 0 when startAt was never called, so the viewer opens on the first image.
   */
  public static int getStartPosition(Intent intent) {
    return intent.getIntExtra(EXTRA_START_POSITION, 0);
  }
}
