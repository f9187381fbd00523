/*
 * Lists UserDB rows for a user search, each showing the user's full name, position, avatar and,
 * per user, no icon, a minus icon or a plus icon chosen by optProvider. Tapping a minus or plus
 * icon swaps it for a text label that slides in; tapping that label passes the row's user to the
 * IconClickListener. currentConfirmingIcon records the one row showing its label, and
 * hideConfirmingIcon and setProgressBarVisible act only on that row. setUsers and setRealm supply
 * the data that getView reads on every bind.
 */
package com.syvavia.People;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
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

public class GroupUserSearchViewAdapter extends BaseAdapter {

    public static final String TAG = GroupUserSearchViewAdapter.class.getSimpleName();

    /**
     * Row icon kinds; they double as view type ids, so each must stay within 0 to TYPE_COUNT - 1.
     */
    public static final int DEFAULT_NO_ICON = 0;
    public static final int DELETE_USER_ICON = 1;
    public static final int ADD_USER_ICON = 2;

    public static final int TYPE_COUNT = 3;

    private List<UserDB> users;
    private IconClickListener delegate;
    /**
     * Row layout (the icon container's parent) whose label is showing, or null; the icon click
     * hides any earlier one first, so at most one row is tracked.
     */
    private View currentConfirmingIcon;
    protected Context context;
    protected Realm realm;

    /**
     * Chooses each user's icon kind; while it is null every row gets DEFAULT_NO_ICON.
     */
    private UserSearchFragment.OnSearchUserSelectListener optProvider;

    public GroupUserSearchViewAdapter(Context context) {
        this.context = context;
    }

    public void setIconClickListener(IconClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return optProvider != null ? optProvider.optForSearchUser(getItem(position)) : DEFAULT_NO_ICON;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public UserDB getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class NetworkUserHolder {
        TextView name;
        TextView title;
        CommendBorderView avatar;
        View progressBarContainer;

        View iconImageContainer;
        IconImageView icon;

        View iconTextContainer;
        TextView iconText;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final NetworkUserHolder holder;
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.network_user_item, viewGroup, false);

            holder = new NetworkUserHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) view.findViewById(R.id.avatar);
            holder.progressBarContainer = view.findViewById(R.id.progressBarContainer);

            holder.iconImageContainer = view.findViewById(R.id.iconImageContainer);
            // Set once per inflated row, yet it reads the tag written on each bind, so it stays
            // right after recycling; hiding first (without a spinner) keeps a single confirming
            // row.
            holder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideConfirmingIcon(false);
                    // Every switch branch below writes this tag, so any bound row carries it; true
                    // (minus icon) makes the label read "remove".
                    boolean actionable = (Boolean) v.getTag(R.string.KEY_ACTIONABLE_ICON);
                    showConfirmingIcon((View) v.getParent(), actionable);
                }
            });

            holder.iconTextContainer = view.findViewById(R.id.iconTextContainer);
            // The user tag is written only in the minus and plus branches, which are the only ones
            // whose icon can open this label.
            holder.iconTextContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null)
                        delegate.onIconClick((UserDB) v.getTag(R.string.KEY_USER_ID));
                }
            });

            holder.icon = (IconImageView) view.findViewById(com.syvavia.R.id.icon);
            holder.iconText = (TextView) view.findViewById(R.id.iconText);

            view.setTag(holder);
        } else {
            holder = (NetworkUserHolder) view.getTag();
        }

        // Rebinding resets the row's icons, so a recycled confirming row is no longer tracked.
        if (currentConfirmingIcon == holder.iconImageContainer.getParent()) currentConfirmingIcon = null;

        UserDB user = getItem(i);

        // The display name is built from the realm set by setRealm together with the row's user.
        holder.name.setText(new User(realm, user).fullName());
        holder.title.setText(user.getPosition());

        // Both branches set the rule and the padding because a recycled row keeps the previous
        // user's layout; with no position the name is centered vertically with no padding,
        // otherwise it sits 5dp down.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
        if (TextUtils.isEmpty(user.getPosition())) {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            holder.name.setPadding(0, 0, 0, 0);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.name.setPadding(0, Utilities.dp(5, context), 0, 0);
        }

        GlideUtil.load(context, user.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);

        // When commendations are off, the border setting is left unchanged.
        if (CustomNetworkValues.commendationsEnabled()) {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        // A recycled row may still show the spinner left by hideConfirmingIcon(true), so each bind
        // hides it.
        holder.progressBarContainer.setVisibility(View.GONE);

        switch (getItemViewType(i)) {
            case DEFAULT_NO_ICON:
                holder.iconImageContainer.setVisibility(View.GONE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
            case DELETE_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setState(IconImageView.MINUS_ICON);

                // Read by the label's click listener to report this user.
                holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, true);
                break;
            case ADD_USER_ICON:
                holder.iconImageContainer.setVisibility(View.VISIBLE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.icon.setState(IconImageView.PLUS_ICON);

                holder.iconTextContainer.setTag(R.string.KEY_USER_ID, user);
                // False makes showConfirmingIcon show the "add" label for the plus icon.
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
            // Any other kind from optProvider is shown like DEFAULT_NO_ICON.
            default:
                holder.iconImageContainer.setVisibility(View.GONE);
                holder.iconTextContainer.setVisibility(View.GONE);
                holder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
        }

        return view;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    public void setUsers(List<UserDB> users) {
        this.users = users;
    }

    public interface IconClickListener {

        void onUnactionableIconClick(UserDB user);

        void onIconClick(UserDB user);
    }

    /**
     * v is the row layout; it is recorded, its icon is hidden and its label shown, then the label,
     * background and left circle start 40dp to the right (the label transparent) and slide to 0
     * over 200 ms. At density 2.0 the start offset is 80 px.
     */
    private void showConfirmingIcon(View v, boolean is_remove) {
        this.currentConfirmingIcon = v;
        v.findViewById(R.id.iconImageContainer).setVisibility(View.GONE);
        v.findViewById(R.id.iconTextContainer).setVisibility(View.VISIBLE);

        View white = v.findViewById(R.id.iconTextBackground);
        View left = v.findViewById(R.id.leftCircle);
        TextView textView = (TextView) v.findViewById(R.id.iconText);

        if (is_remove) {
            textView.setText(context.getString(R.string.general_remove));
        } else {
            textView.setText(context.getString(R.string.general_add));
        }
        textView.setAlpha(0);

        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        textView.setTranslationX(pixels);
        white.setTranslationX(pixels);
        left.setTranslationX(pixels);

        // From API 16, withLayer runs each animation on a hardware layer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            textView.animate().translationX(0).alpha(1).setDuration(200).withLayer();
            white.animate().translationX(0).setDuration(200).withLayer();
            left.animate().translationX(0).setDuration(200).withLayer();
        } else {
            textView.animate().translationX(0).alpha(1).setDuration(200);
            white.animate().translationX(0).setDuration(200);
            left.animate().translationX(0).setDuration(200);
        }
    }

    /**
     * Restores the tracked row's icon, shows its spinner only when asked, and stops tracking it;
     * returns true if a row was restored, false if none was confirming.
     */
    public boolean hideConfirmingIcon(boolean show_progress_bar) {
        if (currentConfirmingIcon != null) {
            currentConfirmingIcon.findViewById(R.id.iconTextContainer).setVisibility(View.GONE);

            currentConfirmingIcon.findViewById(R.id.iconImageContainer).setVisibility(View.VISIBLE);

            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(show_progress_bar ? View.VISIBLE : View.GONE);
            currentConfirmingIcon = null;
            return true;
        }
        return false;
    }

    /**
     * Affects only a row still in its confirming state; it does nothing after hideConfirmingIcon
     * has cleared the tracking.
     */
    public void setProgressBarVisible(boolean visible) {
        if (currentConfirmingIcon != null) {
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOptProvider(UserSearchFragment.OnSearchUserSelectListener provider) {
        optProvider = provider;
    }
}
