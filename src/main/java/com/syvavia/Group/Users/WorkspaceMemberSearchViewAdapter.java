/*
 * Draws search-result users as list rows with a name, a title, an avatar and an optional action
 * icon, whose kind comes from the opt provider for each row. Tapping the icon turns it into a
 * sliding Add or Remove label, tracked in currentConfirmingIcon, and only one row confirms at a
 * time. Tapping that label reports the user to the IconClickListener and shows the row's progress
 * view. The owner supplies users with setUsers and then calls notifyDataSetChanged.
 */
package com.syvavia.Group.Users;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.eko.Views.IconImageView;

import io.realm.Realm;

import java.util.List;

public class WorkspaceMemberSearchViewAdapter extends BaseAdapter {
    public static final String TAG = WorkspaceMemberSearchViewAdapter.class.getSimpleName();

    /**
     * These row view types are also the values the opt provider returns; ListView requires every
     * type to lie from 0 to TYPE_COUNT - 1.
     */
    public static final int DEFAULT_NO_ICON = 0;
    public static final int DELETE_USER_ICON = 1;
    public static final int ADD_USER_ICON = 2;
    public static final int TYPE_COUNT = 3;

    public interface IconClickListener
    {
        void onIconClick(UserDB user);
        void onUnactionableIconClick(UserDB user);
    }

    protected Realm realm;
    protected Context context;

    /**
     * The row view whose label is showing, or null. It is kept so that a tap on another row, or a
     * rebind, can put that row back to its icon.
     */
    private View currentConfirmingIcon;
    private IconClickListener delegate;

    private List<UserDB> users;
    /**
     * Supplies each row's icon type; when it is null, every row is DEFAULT_NO_ICON.
     */
    private WorkspaceMemberSearchFragment.OnSearchUserSelectListener optProvider;

    /**
     * Caches a row's child views as the row's tag, so recycled rows skip the lookups.
     */
    private class NetworkUserHolder {
        IconImageView icon;
        View iconImageContainer;
        View iconTextContainer;
        View progressBarContainer;
        TextView iconText;
        TextView name;
        TextView title;
        CommendBorderView avatar;
    }

    public WorkspaceMemberSearchViewAdapter(Context context)
    {
        this.context = context;
    }

    public void setIconClickListener(IconClickListener delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(optProvider != null)
        {
            // The provider is asked on each call, so after a selection notifyDataSetChanged picks
            // up the new icon type for the row.
            return optProvider.optForSearchUser(getItem(position));
        }
        else
        {
            return DEFAULT_NO_ICON;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so ListView never calls getItem before setUsers.
        return users == null ? 0 : users.size();
    }

    @Override
    public UserDB getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different user once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NetworkUserHolder holder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.network_user_item, parent, false);

            holder = new NetworkUserHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) convertView.findViewById(R.id.avatar);
            holder.progressBarContainer = convertView.findViewById(R.id.progressBarContainer);
            holder.iconImageContainer = convertView.findViewById(R.id.iconImageContainer);
            holder.iconTextContainer = convertView.findViewById(R.id.iconTextContainer);
            holder.icon = (IconImageView) convertView.findViewById(com.syvavia.R.id.icon);
            holder.iconText = (TextView) convertView.findViewById(R.id.iconText);
            convertView.setTag(holder);
        } else {
            holder = (NetworkUserHolder) convertView.getTag();
        }

        // Rebinding resets the row's icons, so a recycled confirming row is no longer tracked.
        if(currentConfirmingIcon == holder.iconImageContainer.getParent())
        {
            currentConfirmingIcon = null;
        }

        final UserDB user = getItem(position);

        holder.name.setText(new User(realm, user).fullName());
        holder.title.setText(user.getPosition());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
        // Rows without position text center the name vertically with no padding. Other rows clear
        // that rule and pad the name 5dp from the top. Both branches set the rule because a
        // recycled row may come from the other case.
        if(TextUtils.isEmpty(user.getPosition()))
        {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            holder.name.setPadding(0, 0, 0, 0);
        }
        else
        {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.name.setPadding(0, Utilities.dp(5, context), 0, 0);
        }

        GlideUtil.load(context, user.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);
        
        if(CustomNetworkValues.commendationsEnabled())
        {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        // Each bind hides the progress view, so progress shown by an earlier tap disappears when
        // the row is redrawn.
        holder.progressBarContainer.setVisibility(View.GONE);

        int optAvailable = getItemViewType(position);

        switch(optAvailable)
        {
            case DELETE_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                // The user travels on the label's tag, and the listener reads it back from the
                // tapped view.
                holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, true);
                holder.iconTextContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The progress view is shown after the delegate returns, and only if
                        // currentConfirmingIcon is still set, since setProgressBarVisible ignores
                        // the call otherwise.
                        if(delegate != null)
                        {
                            delegate.onIconClick((UserDB)v.getTag(R.string.KEY_USER_ID));
                            setProgressBarVisible(true);
                        }
                    }
                });
                holder.iconImageContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Closing any open label first keeps at most one row confirming. The view
                        // passed on is the image container's parent, which is the whole row.
                        hideConfirmingIcon(false);
                        showConfirmingIcon((View) v.getParent(), (Boolean)v.getTag(R.string.KEY_ACTIONABLE_ICON));
                    }
                });
                break;
            // Add rows show the plus icon, and their false actionable tag makes the label read
            // Add.
            case ADD_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setState(IconImageView.PLUS_ICON);
                holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                holder.iconTextContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(delegate != null)
                        {
                            delegate.onIconClick((UserDB)v.getTag(R.string.KEY_USER_ID));
                            setProgressBarVisible(true);
                        }
                    }
                });
                holder.iconImageContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        hideConfirmingIcon(false);
                        showConfirmingIcon((View) v.getParent(), (Boolean)v.getTag(R.string.KEY_ACTIONABLE_ICON));
                    }
                });
                break;
            case DEFAULT_NO_ICON:
            default:
                // Rows without an icon hide both containers, so a recycled row keeps no icon from
                // its previous user.
                holder.iconImageContainer.setVisibility(View.GONE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
        }

        return convertView;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    public void setUsers(List<UserDB> users)
    {
        this.users = users;
    }

    /**
     * isMember picks the label: true gives general_remove, false gives general_add.
     */
    private void showConfirmingIcon(View convertView, boolean isMember)
    {
        currentConfirmingIcon = convertView;
        convertView.findViewById(R.id.iconImageContainer).setVisibility(View.GONE);
        convertView.findViewById(R.id.iconTextContainer).setVisibility(View.VISIBLE);

        View background = convertView.findViewById(R.id.iconTextBackground);
        View leftCircle = convertView.findViewById(R.id.leftCircle);
        TextView text = (TextView) convertView.findViewById(R.id.iconText);
        if(isMember)
        {
            text.setText(context.getString(R.string.general_remove));
        }
        else
        {
            text.setText(context.getString(R.string.general_add));
        }
        // The text, background and left circle start 40dp to the right with the text transparent,
        // then slide to 0 over 200 ms while the text fades in. At a density of 2.0, 40dp is 80
        // pixels.
        text.setAlpha(0);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        text.setTranslationX(pixels);
        background.setTranslationX(pixels);
        leftCircle.setTranslationX(pixels);

        // withLayer needs API 16, so older devices run the same animations without a hardware
        // layer.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            text.animate().translationX(0).alpha(1).setDuration(200).withLayer();
            background.animate().translationX(0).setDuration(200).withLayer();
            leftCircle.animate().translationX(0).setDuration(200).withLayer();
        }
        else
        {
            text.animate().translationX(0).alpha(1).setDuration(200);
            background.animate().translationX(0).setDuration(200);
            leftCircle.animate().translationX(0).setDuration(200);
        }
    }

    /**
     * Returns the confirming row to its icon and clears the tracking, returning true only if a row
     * was confirming. With keepProgress true, that row's progress view stays shown; with false, it
     * is hidden.
     */
    public boolean hideConfirmingIcon(boolean keepProgress)
    {
        if(currentConfirmingIcon != null)
        {
            currentConfirmingIcon.findViewById(R.id.iconTextContainer).setVisibility(View.GONE);
            currentConfirmingIcon.findViewById(R.id.iconImageContainer).setVisibility(View.VISIBLE);
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(
                    keepProgress ? View.VISIBLE : View.GONE);

            currentConfirmingIcon = null;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Acts only on the confirming row; with none recorded it does nothing.
     */
    public void setProgressBarVisible(boolean visible)
    {
        if(currentConfirmingIcon != null)
        {
            View progressBarContainer = currentConfirmingIcon.findViewById(R.id.progressBarContainer);
            progressBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOptProvider(WorkspaceMemberSearchFragment.OnSearchUserSelectListener optProvider)
    {
        this.optProvider = optProvider;
    }
}
