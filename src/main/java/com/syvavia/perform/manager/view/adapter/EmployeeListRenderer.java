/*
 * Row renderer for one group member: it inflates the row layout, resolves its text colors once at
 * setup, and on each render styles the row as either a grey placeholder or a real member before
 * filling avatar, name and position. Clicking the row opens the member's profile, but only for
 * real members.
 */
package com.syvavia.perform.manager.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.GroupUserDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.common.view.TextViews;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.recents.model.GroupUser;
import com.makeramen.roundedimageview.RoundedImageView;

public class EmployeeListRenderer extends BaseRenderer<GroupUserDB> {

    @Bind(R.id.avatar)      RoundedImageView avatar;
    @Bind(R.id.name)        TextView name;
    /**
     * This id comes from com.syvavia.R, unlike the others from com.syvavia.eko.R; the view binder
     * must use the same one.
     */
    @Bind(com.syvavia.R.id.title)       TextView title;

    /**
     * Resolved once in setUpView and reused on every render, avoiding a resource lookup per row.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int proxyColor;

    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.view_perform_manager_employee, viewGroup, false);
    }

    @Override
    protected void setUpView(View rootView) {
        super.setUpView(rootView);

        Context context = rootView.getContext();
        primaryTextColor = ContextCompat.getColor(context, R.color.primary_text);
        secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text);
        proxyColor = ContextCompat.getColor(context, R.color.transparent);
    }

    /**
     * Both branches set every style property because renderers are reused across rows; without the
     * else branch a real member shown after a proxy would keep the placeholder background and
     * transparent text.
     */
    @Override
    public void render() {
        GroupUserDB employee = getContent();
        boolean isProxy = GroupUser.isProxy(employee);
        if (isProxy) {
            name.setBackgroundResource(R.drawable.bg_contact_preview);
            // Transparent text on the preview background leaves only the grey block visible for a
            // placeholder row.
            name.setTextColor(proxyColor);
            title.setBackgroundResource(R.drawable.bg_contact_preview);
            title.setTextColor(proxyColor);
        } else {
            name.setBackgroundResource(0);
            name.setTextColor(primaryTextColor);
            title.setBackgroundResource(0);
            title.setTextColor(secondaryTextColor);
        }
        // The same default icon serves as placeholder and error image, so a missing or failed
        // avatar still shows a picture.
        GlideUtil.load(getContext(), employee.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(avatar);
        TextViews.setName(name, employee.getFirstname(), employee.getLastname(), employee.getEmail());
        title.setText(employee.getPosition());
    }

    @OnClick(R.id.contact_layout)
    public void onContactClick() {
        GroupUserDB employee = getContent();
        // Placeholder rows carry no real member, so clicks on them do nothing.
        if (!GroupUser.isProxy(employee)) {
            NewUserProfileActivity.startInstance(getContext(), employee.get_id());
        }
    }
}
