/*
 * Shows either one image or a mix of up to three member avatars, with a white frame sized from the
 * imagePadding attribute. Constructors read attributes first, then inflate custom_mix_imageview
 * into this view, then look up the children and apply the padding, because the lookup step reads
 * imagePadding. setImageGroupCall with a Realm and group id hides the single image, shows the
 * group panel and fills the three avatar slots in first-name order. The other setters load into
 * the single image with different placeholders, and image loading goes through GlideUtil with
 * centre crop.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.realm.GroupDBGetter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EkoMixImageView extends FrameLayout {

    private ImageView oneImage;
    /**
     * Avatar slots in fill order: left, top-right, bottom-right; index i receives the i-th user
     * from the sorted list.
     */
    public List<ImageView> list;
    private ImageView mixImageView;
    private ImageView imgLeft;
    private ImageView imgTopRigth;
    private ImageView imgBottomRigth;
    private LinearLayout bgWhite;

    /**
     * Read once during construction; the one-argument constructor skips initAttributes, so it
     * stays 0 and the margins, stroke and padding derived from it are all 0.
     */
    private float imagePadding;
    private float imageRadius;

    public EkoMixImageView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public EkoMixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
        initInflate();
        initInstances();
    }

    public EkoMixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
        initInflate();
        initInstances();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EkoMixImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstances();
    }

    protected void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.EkoMixImageView, defStyleAttr, defStyleRes
        );
        try {
            // An absent attribute gives 0.
            imagePadding = a.getDimension(R.styleable.EkoMixImageView_imagePadding, 0 );
            imageRadius = a.getDimension(R.styleable.EkoMixImageView_imageRadius, 0);
            Timber.d("voip imagePadding %s, imageRadius %s", imagePadding , imageRadius);
        } finally {
            a.recycle();
        }
    }

    private void initInflate() {
        inflate(getContext(), R.layout.custom_mix_imageview, this);
    }

    private void initInstances() {
        bgWhite = (LinearLayout) findViewById(R.id.bg_white);
        mixImageView = (ImageView) findViewById(R.id.border_imageview);
        // imagePadding passes through dipToPixels and is cut to an int; this one value sizes the
        // panel margins, the border stroke and the single image padding.
        int dpPadding = (int) dipToPixels(imagePadding);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(dpPadding, dpPadding, dpPadding, dpPadding);
        bgWhite.setLayoutParams(params);


        // mutate() gives this view its own drawable state, so the stroke width set here does not
        // change other views sharing the same background; the cast requires the border view's
        // background to be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) mixImageView.getBackground().mutate();
        drawable.setStroke(dpPadding, Color.WHITE);

        imgLeft = (ImageView) findViewById(R.id.image_left);
        imgTopRigth = (ImageView) findViewById(R.id.image_toprigth);
        imgBottomRigth = (ImageView) findViewById(R.id.image_bottomrigth);
        oneImage = (ImageView) findViewById(R.id.one_image);
        oneImage.setPadding(dpPadding, dpPadding, dpPadding, dpPadding);

        list = new ArrayList<>();

        list.add(imgLeft);
        list.add(imgTopRigth);
        list.add(imgBottomRigth);
    }

    public float dipToPixels(float dipValue) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Queries the group's user relation and copies the sorted results into an ArrayList, so
     * callers index a plain list.
     */
    private static List<UserDB> sortUserByFirstName(GroupDB groupDB) {
        RealmQuery<UserDB> realmQuery = groupDB.getUsers().where();
        // Sort Using First Name
        return new ArrayList<>(realmQuery.findAllSorted("firstname", Sort.ASCENDING));
    }

    public void setImageGroupCall(Realm realm, String gid) {
        oneImage.setVisibility(GONE);
        bgWhite.setVisibility(VISIBLE);
        GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
        List<UserDB> userDBs = sortUserByFirstName(groupDB);
        // Walks every user but only the first list.size() (three) get an image; with 5 users,
        // users 0-2 fill left, top-right and bottom-right, and with 2 users the bottom-right slot
        // is not touched and keeps whatever it showed before.
        for (int i = 0; i < userDBs.size(); i++) {
            if (i < list.size()) {
                UserDB u = userDBs.get(i);
                setImage(list.get(i), u.getAvatar(), R.drawable.ic_default_direct_chat);
            }
        }
    }

    private void setImage(ImageView imageView, String imageId, @DrawableRes int defaultDrawableId) {
        GlideUtil.load(getContext(), imageId).placeholder(defaultDrawableId).centerCrop().into(imageView);
    }

    public void setImageAvatar(String imageId) {
        setImage(oneImage, imageId, R.drawable.ic_default_direct_chat);
    }

    public void setImageWorkspace(String imageId) {
        setImage(oneImage, imageId, R.drawable.ic_default_workspace_chat);
    }

    public void setImageDefault(@DrawableRes int defaultDrawableId) {
        oneImage.setImageResource(defaultDrawableId);
    }

    /**
     * Loads into the single image with the group placeholder but changes no visibility, so after
     * the Realm overload has hidden that image it stays hidden.
     */
    public void setImageGroupCall(String imageId) {
        setImage(oneImage, imageId, R.drawable.ic_default_group_chat);
    }
}
