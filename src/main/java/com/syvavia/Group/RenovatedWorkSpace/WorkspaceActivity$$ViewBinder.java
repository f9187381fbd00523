/*
 * Binds the workspace screen's views and click handlers onto a WorkspaceActivity, and clears them
 * again when the screen is torn down. bind first lets the base binder handle its own fields. It
 * then looks up each required view by id, casts it where the field has a specific type, and stores
 * it on the target. Three of these views also get a click listener that calls back into the
 * activity. unbind nulls the same eighteen fields that bind set, so the activity stops holding
 * references to the view tree.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class WorkspaceActivity$$ViewBinder<T extends WorkspaceActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * The base binder runs first so inherited fields are set before this class's fields.
     * ButterKnife's findRequiredView throws when the id is absent from the layout, so every id
     * listed here must exist in both layouts the activity can inflate. The quoted string only
     * names the field, and the method where there is one, in that error message.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'");
        target.mScrollableLayout = finder.castView(view, R.id.scrollable_layout, "field 'mScrollableLayout'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        // header is stored as a plain View without a cast, but it still gets a click listener, so
        // tapping the cover area calls didClickCoverPhoto.
        view = finder.findRequiredView(source, R.id.header, "field 'header' and method 'didClickCoverPhoto'");
        target.header = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the next frame
        // after one is handled, so a fast double tap cannot open two dialogs or two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.didClickCoverPhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.welcome_layout, "field 'welcomeLayout'");
        target.welcomeLayout = view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.iconNotiStatus, "field 'iconNotiStatus'");
        target.iconNotiStatus = finder.castView(view, R.id.iconNotiStatus, "field 'iconNotiStatus'");
        view = finder.findRequiredView(source, R.id.coverPhoto, "field 'coverPhoto'");
        target.coverPhoto = finder.castView(view, R.id.coverPhoto, "field 'coverPhoto'");
        // The cast result goes into the field, but the listener is set on the uncast view. Both
        // refer to the same object, so either works.
        view = finder.findRequiredView(source, R.id.button_create_topic, "field 'createTopicButton' and method 'didClickCreateTopic'");
        target.createTopicButton = finder.castView(view, R.id.button_create_topic, "field 'createTopicButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.didClickCreateTopic();
            }
        });
        view = finder.findRequiredView(source, R.id.button_add_member, "field 'addMemberButton' and method 'didClickAddMember'");
        target.addMemberButton = finder.castView(view, R.id.button_add_member, "field 'addMemberButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.didClickAddMember();
            }
        });
        view = finder.findRequiredView(source, R.id.coverPhotoProgressBar, "field 'coverPhotoProgressBar'");
        target.coverPhotoProgressBar = finder.castView(view, R.id.coverPhotoProgressBar, "field 'coverPhotoProgressBar'");
        view = finder.findRequiredView(source, R.id.add_cover_photo_view, "field 'addCoverPhotoView'");
        target.addCoverPhotoView = view;
        view = finder.findRequiredView(source, R.id.coverPhotoEdit, "field 'editCircleIcon'");
        target.editCircleIcon = finder.castView(view, R.id.coverPhotoEdit, "field 'editCircleIcon'");
        view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
        target.progressContainer = finder.castView(view, R.id.progress_container, "field 'progressContainer'");
        view = finder.findRequiredView(source, R.id.progressResult, "field 'progressResult'");
        target.progressResult = finder.castView(view, R.id.progressResult, "field 'progressResult'");
        view = finder.findRequiredView(source, R.id.activityBar, "field 'activityBar'");
        target.activityBar = finder.castView(view, R.id.activityBar, "field 'activityBar'");
        view = finder.findRequiredView(source, R.id.dataMsg, "field 'messageData'");
        target.messageData = finder.castView(view, R.id.dataMsg, "field 'messageData'");
        view = finder.findRequiredView(source, R.id.joinCall, "field 'joinCall'");
        target.joinCall = finder.castView(view, R.id.joinCall, "field 'joinCall'");
    }

    /**
     * Super is called first, then each field bound above is set back to null. After this, any
     * activity code that touches these fields without a null check would fail.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mScrollableLayout = null;
        target.tabs = null;
        target.header = null;
        target.welcomeLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.iconNotiStatus = null;
        target.coverPhoto = null;
        target.createTopicButton = null;
        target.addMemberButton = null;
        target.coverPhotoProgressBar = null;
        target.addCoverPhotoView = null;
        target.editCircleIcon = null;
        target.progressContainer = null;
        target.progressResult = null;
        target.activityBar = null;
        target.messageData = null;
        target.joinCall = null;
    }
}
