/*
 * List adapter that shows a group's users from a GroupUserCollection; each row has a name,
 * position, avatar and an optional action icon. The constructor opens a Realm, used to wrap rows
 * as User objects for the full name and the self check, and cleanUp closes it. Removing a user
 * takes two taps: the minus icon first slides in a Remove label, and tapping that label calls the
 * listener's onIconClick. Only one row shows the label at a time, tracked in
 * currentConfirmingIcon. The collection calls refreshData when its contents change.
 */
package com.syvavia.Group.Users;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.eko.Views.IconImageView;

import io.realm.Realm;

public class GroupUserViewAdapter extends BaseAdapter implements GroupUserCollection.GroupUserCollectionDelegate {
    public static final String TAG = "NETWORKUSER_ADAPTER";

    /**
     * Row view types. TYPE_COUNT must be greater than every value getItemViewType returns, because
     * ListView keeps one recycle pool for each type index.
     */
    public static final int DEFAULT_NO_ICON = 0;
    public static final int DELETE_USER_ICON = 1;
    public static final int ADD_USER_ICON = 2;
    public static final int TYPE_COUNT = 3;

    private GroupUserCollection collection;
    private Context context;
    private IconClickListener delegate;
    /**
     * Never reassigned in this class, so icon taps go through the Remove confirmation and the user
     * is tagged on the text container.
     */
    private boolean showConfirmText = true;
    /**
     * The row view now showing the Remove label, or null. It is held so that a new confirmation or
     * hideConfirmingIcon can restore the icon.
     */
    private View currentConfirmingIcon;
    /**
     * When true, every row gets DEFAULT_NO_ICON.
     */
    private boolean onlyDisplay = false;
    private Realm realm;

    public class NetworkUserHolder {
        TextView name;
        TextView title;
        CommendBorderView avatar;
        View progressBarContainer;
        ImageView selectImageView;
        View iconImageContainer;
        IconImageView icon;
        View iconTextContainer;
        TextView iconText;
    }

    public interface IconClickListener {
        void onIconClick(UserDB user);
        void onUnactionableIconClick(UserDB user);
    }

    public GroupUserViewAdapter(Context aContext) {
        this.context = aContext;
        this.realm = RealmLogger.getRealmInstance();
    }

    public void cleanUp() {
        RealmLogger.closeRealm(this.realm);
    }

    public void setOnlyDisplay(boolean onlyDisplay) {
        this.onlyDisplay = onlyDisplay;
    }

    public void setCollection(GroupUserCollection aCollection) {
        collection = aCollection;
        // Registers for refreshData callbacks, then redraws with the new data.
        collection.setDelegate(this);
        notifyDataSetChanged();
    }

    public void setIconClickListener(IconClickListener aListener) {
        delegate = aListener;
    }

    @Override
    public int getItemViewType(int position) {
        // No icon when display-only, when there is no collection, or for the row whose User
        // reports isSelf; every other row gets the delete icon.
        if (onlyDisplay || collection == null || new User(realm, getItem(position)).isSelf()) {
            return DEFAULT_NO_ICON;
        }
        else {
            return DELETE_USER_ICON;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return (collection == null) ? 0 : collection.userCount();
    }

    @Override
    public UserDB getItem(int position) {
        return (collection == null) ? null : collection.userForIndex(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than users when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        NetworkUserHolder holder;

        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.network_user_item, parent, false);
            holder = new NetworkUserHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.title = (TextView) v.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) v.findViewById(R.id.avatar);
            holder.progressBarContainer = v.findViewById(R.id.progressBarContainer);
            holder.selectImageView = (ImageView) v.findViewById(R.id.select_icon);

            holder.iconImageContainer = v.findViewById(R.id.iconImageContainer);
            // Attached once per inflated row. It reads the user and the actionable flag from tags
            // set at bind time, so a recycled row acts on its current user.
            holder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //If the icon should not be actioned then delegate clicking the icon to the list section onClick
                    if (v.getTag(R.string.KEY_ACTIONABLE_ICON) != null && !(Boolean) v.getTag(R.string.KEY_ACTIONABLE_ICON)) {
                        if (delegate != null) delegate.onUnactionableIconClick((UserDB)v.getTag(R.string.KEY_USER_ID));
                    }
                    else {
                        if (!showConfirmText) {
                            if (delegate != null) delegate.onIconClick((UserDB)v.getTag(R.string.KEY_USER_ID));
                        }
                        else {
                            // Clears any other row's label first, so at most one row is
                            // confirming.
                            hideConfirmingIcon(false);
                            // The icon container's parent is the view searched for the label
                            // views, and it becomes currentConfirmingIcon.
                            showConfirmingIcon((View)v.getParent());
                        }
                    }
                }
            });
            holder.iconTextContainer = v.findViewById(R.id.iconTextContainer);
            // Tapping the Remove label confirms the action for the user tagged on this container.
            holder.iconTextContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) delegate.onIconClick((UserDB)v.getTag(R.string.KEY_USER_ID));
                }
            });
            holder.icon = (IconImageView) v.findViewById(com.syvavia.R.id.icon);
            holder.iconText = (TextView) v.findViewById(R.id.iconText);

            // The holder is stored so that recycled rows skip the findViewById lookups.
            v.setTag(holder);

        } else {
            holder = (NetworkUserHolder)v.getTag();
        }

        // set data
        UserDB user =  getItem(position);

        holder.name.setText(new User(realm, user).fullName());
        holder.title.setText(user.getPosition());

        // Layout params and padding stay on recycled rows, so each branch below sets both. With no
        // position, the name is centred vertically with no padding; otherwise the rule is cleared
        // (value 0) and the name gets 5dp of top padding.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();

        // center name if no position
        if (TextUtils.isEmpty(user.getPosition())) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            holder.name.setPadding(0, 0, 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.name.setPadding(0, Utilities.dp(5, context), 0, 0); // 5dp top padding
        }


        // Glide shows the default user drawable until the avatar loads, cropped to fill the view.
        GlideUtil.load(context, user.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);

        // show commendations
        if(CustomNetworkValues.commendationsEnabled()) {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        // default visibility
        holder.progressBarContainer.setVisibility(View.GONE);

        // Set the supporting icon
        switch(getItemViewType(position)) {
            case ADD_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setState(IconImageView.PLUS_ICON);

                // With showConfirmText true, the user goes on the text container, read when the
                // Remove label is tapped. Otherwise it goes on the image container, read for a
                // direct onIconClick.
                if (showConfirmText) holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                else holder.iconImageContainer.setTag(R.string.KEY_USER_ID, user);

                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, true);
                break;
            case DELETE_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setState(IconImageView.MINUS_ICON);

                if (showConfirmText) holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                else holder.iconImageContainer.setTag(R.string.KEY_USER_ID, user);

                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, true);
                break;
            case DEFAULT_NO_ICON:
                holder.iconImageContainer.setVisibility(View.GONE);
                holder.iconTextContainer.setVisibility(View.GONE);

                // Marking the icon unactionable sends any tap on it to onUnactionableIconClick
                // instead of starting a confirmation.
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
            default:
                holder.iconImageContainer.setVisibility(View.GONE);
                holder.iconTextContainer.setVisibility(View.GONE);

                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
        }

        return v;
    }

    /**
     * Swaps the minus icon for the Remove label. The label, its background and the left circle
     * slide in from 40dp to the right while the text fades in over 200ms; at a density of 2.0, for
     * example, the start offset is 80px.
     */
    private void showConfirmingIcon(View parentView) {
        currentConfirmingIcon = parentView;

        parentView.findViewById(R.id.iconImageContainer).setVisibility(View.GONE);
        parentView.findViewById(R.id.iconTextContainer).setVisibility(View.VISIBLE);
        View iconTextBackground = parentView.findViewById(R.id.iconTextBackground);
        View leftCircle = parentView.findViewById(R.id.leftCircle);
        TextView iconText = (TextView) parentView.findViewById(R.id.iconText);

        iconText.setText(context.getString(R.string.general_remove));
        iconText.setAlpha(0);
        int translation = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        iconText.setTranslationX(translation);
        iconTextBackground.setTranslationX(translation);
        leftCircle.setTranslationX(translation);
        // From Jelly Bean on, withLayer renders the animating views in a hardware layer while they
        // move; older versions run the same animation without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconText.animate().translationX(0).alpha(1).setDuration(200).withLayer();
            iconTextBackground.animate().translationX(0).setDuration(200).withLayer();
            leftCircle.animate().translationX(0).setDuration(200).withLayer();
        }
        else {
            iconText.animate().translationX(0).alpha(1).setDuration(200);
            iconTextBackground.animate().translationX(0).setDuration(200);
            leftCircle.animate().translationX(0).setDuration(200);
        }
    }

    /**
     * Restores the icon on the confirming row, optionally showing its progress bar for a pending
     * action, and returns whether any row was confirming. The next rebind of that row hides the
     * progress bar again.
     */
    public boolean hideConfirmingIcon(boolean displayProgressBar) {
        boolean wasConfirmingIcon = false;
        if (currentConfirmingIcon != null) {
            wasConfirmingIcon = true;
            currentConfirmingIcon.findViewById(R.id.iconTextContainer).setVisibility(View.GONE);
            currentConfirmingIcon.findViewById(R.id.iconImageContainer).setVisibility(View.VISIBLE);
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(displayProgressBar ? View.VISIBLE : View.GONE);
            currentConfirmingIcon = null;
        }
        return wasConfirmingIcon;
    }

    /**
     * Acts only while a row is confirming, since it works through currentConfirmingIcon.
     */
    public void setProgressBarVisible(boolean isVisible) {
        if (currentConfirmingIcon != null) {
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshData() {
        notifyDataSetChanged();
    }
}
