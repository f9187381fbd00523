/*
 * Binds the users of a UserCollection to list rows, each with name, position title, avatar and an
 * optional action icon. The constructor registers for the collection's itemsUpdated events and
 * cleanUp unregisters, so the list refreshes while registered. Each row's icon type comes from the
 * optProvider. Tapping the icon swaps it for a sliding Add or Remove label, and tapping that label
 * hands the row's user to the IconClickListener. currentConfirmingIcon holds the single row in
 * that confirming state, and hideConfirmingIcon and setProgressBarVisible act on it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.eko.Views.IconImageView;

import io.realm.Realm;

public class WorkspaceAllContactsAdapter extends BaseAdapter {

    /**
     * Row view types. getItemViewType must stay below TYPE_COUNT, so with values 0 to 2 the count
     * is 3.
     */
    public static final int DEFAULT_NO_ICON = 0;
    public static final int DELETE_USER_ICON = 1;
    public static final int ADD_USER_ICON = 2;
    public static final int TYPE_COUNT = 3;

    public static final String TAG = WorkspaceAllContactsAdapter.class.getSimpleName();
    protected Context context;
    protected Realm realm;
    /**
     * Row view now showing the Add/Remove label, or null. Each icon tap hides the previous one
     * first, so at most one row is tracked.
     */
    private View currentConfirmingIcon;
    private IconClickListener delegate;
    /**
     * Supplies each row's icon type; while it is null every row is DEFAULT_NO_ICON.
     */
    private WorkspaceMemberSearchFragment.OnSearchUserSelectListener optProvider;
    private UserCollection collection;

    public WorkspaceAllContactsAdapter(Context context, Realm realm, UserCollection collection) {
        this.context = context;
        this.realm = realm;
        this.collection = collection;

        // Needs a matching cleanUp call from the owner when the list goes away.
        collection.itemsUpdated.register(this);
    }

    /**
     * Receives itemsUpdated events after the registration in the constructor. Only true refreshes
     * the list; false leaves it as is.
     */
    public void onEventMainThread(Boolean updated) {
        if (updated) {
            notifyDataSetChanged();
        }
    }

    public void cleanUp() {
        collection.itemsUpdated.unregister(this);
    }

    public void setIconClickListener(IconClickListener listener) {
        delegate = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type also picks which recycled row view the list passes back as convertView, so a
        // row view is reused only for the same icon style.
        return optProvider != null ? optProvider.optForSearchUser(getItem(position)) : DEFAULT_NO_ICON;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return collection.userCount();
    }

    @Override
    public UserDB getItem(int position) {
        return collection.userForIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids follow positions when the collection changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        NetworkUserHolder networkUserHolder;

        // On first use of a row, its child views are looked up once and kept in the tag; recycled
        // rows reuse that holder.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.network_user_item, parent, false);
            networkUserHolder = new NetworkUserHolder();
            networkUserHolder.name = (TextView) v.findViewById(R.id.name);
            networkUserHolder.title = (TextView) v.findViewById(com.syvavia.R.id.title);
            networkUserHolder.avatar = (CommendBorderView) v.findViewById(R.id.avatar);
            networkUserHolder.progressBarContainer = v.findViewById(R.id.progressBarContainer);
            networkUserHolder.iconImageContainer = v.findViewById(R.id.iconImageContainer);
            networkUserHolder.iconTextContainer = v.findViewById(R.id.iconTextContainer);
            networkUserHolder.icon = (IconImageView) v.findViewById(com.syvavia.R.id.icon);
            networkUserHolder.iconText = (TextView) v.findViewById(R.id.iconText);
            v.setTag(networkUserHolder);
        } else {
            networkUserHolder = (NetworkUserHolder) v.getTag();
        }

        // Rebinding resets the row's icons, so a recycled confirming row is no longer tracked.
        if (currentConfirmingIcon == networkUserHolder.iconImageContainer.getParent()) {
            currentConfirmingIcon = null;
        }

        final UserDB userDB = getItem(position);
        networkUserHolder.name.setText(new User(realm, userDB).fullName());

        networkUserHolder.title.setText(userDB.getPosition());

        // The layout params come with the recycled row, so both branches set the rule explicitly.
        // With no position, the name is centred vertically with no padding. With a position,
        // centring is turned off (0) and 5dp of top padding is added.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) networkUserHolder.name.getLayoutParams();

        if (TextUtils.isEmpty(userDB.getPosition())) {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            networkUserHolder.name.setPadding(0, 0, 0, 0);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            networkUserHolder.name.setPadding(0, Utilities.dp(5, context), 0, 0);
        }


        GlideUtil.load(context, userDB.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop().into(networkUserHolder.avatar);

        // The border is set only when commendations are enabled; a level above 0 draws it.
        if (CustomNetworkValues.commendationsEnabled()) {
            networkUserHolder.avatar.setDrawBorder(userDB.getLevel() > 0);
        }


        // Any progress bar left from an earlier add or remove is hidden on each bind.
        networkUserHolder.progressBarContainer.setVisibility(View.GONE);


        // This is the same value getItemViewType returned, so it matches the pool this convertView
        // came from.
        final int style = getItemViewType(position);

        switch (style) {
            case DEFAULT_NO_ICON: {
                networkUserHolder.iconImageContainer.setVisibility(View.GONE);
                networkUserHolder.iconTextContainer.setVisibility(View.GONE);
                networkUserHolder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
            }
            case DELETE_USER_ICON: {
                networkUserHolder.iconImageContainer.setVisibility(View.VISIBLE);
                networkUserHolder.iconTextContainer.setVisibility(View.GONE);
                networkUserHolder.icon.setVisibility(View.VISIBLE);
                // The user is kept on the label view's tag, so the click listener reads the user
                // bound now instead of one captured when the listener was made.
                networkUserHolder.iconTextContainer.setTag(R.string.KEY_USER_ID, userDB);
                // true makes showConfirmingIcon label the row Remove; the ADD_USER_ICON case
                // stores false, which gives Add.
                networkUserHolder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, true);

                networkUserHolder.iconTextContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onContactIconClick((UserDB) v.getTag(R.string.KEY_USER_ID));
                        }
                    }
                });

                networkUserHolder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides any other row's label first, keeping a single confirming row.
                        hideConfirmingIcon(false);

                        showConfirmingIcon((View) v.getParent(), (Boolean) v.getTag(R.string.KEY_ACTIONABLE_ICON));
                    }
                });
                break;
            }
            case ADD_USER_ICON: {
                networkUserHolder.iconImageContainer.setVisibility(View.VISIBLE);
                networkUserHolder.iconTextContainer.setVisibility(View.GONE);
                // Switches the icon image to its plus state before the row is shown.
                networkUserHolder.icon.setState(IconImageView.PLUS_ICON);
                networkUserHolder.iconTextContainer.setTag(R.string.KEY_USER_ID, userDB);
                networkUserHolder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);

                networkUserHolder.iconTextContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onContactIconClick((UserDB) v.getTag(R.string.KEY_USER_ID));
                        }
                    }
                });

                networkUserHolder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideConfirmingIcon(false);

                        showConfirmingIcon((View) v.getParent(), (Boolean) v.getTag(R.string.KEY_ACTIONABLE_ICON));
                    }
                });

                break;
            }
            // Unknown types fall back to the same hidden-icon state as DEFAULT_NO_ICON.
            default: {
                networkUserHolder.iconImageContainer.setVisibility(View.GONE);
                networkUserHolder.iconTextContainer.setVisibility(View.GONE);
                networkUserHolder.iconImageContainer.setTag(R.string.KEY_ACTIONABLE_ICON, false);
                break;
            }
        };

        return v;
    }


    /**
     * Only affects names built on later getView calls.
     */
    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    /**
     * onContactIconClick is called from a row's confirming label with that row's user, and only
     * when a listener is set.
     */
    public interface IconClickListener {
        void onContactIconClick(UserDB userDB);

        void onContactUnactionableIconClick(UserDB userDB);
    }

    /**
     * Child views of one row, cached in the row's tag.
     */
    private class NetworkUserHolder {
        TextView name;
        TextView title;
        CommendBorderView avatar;
        View progressBarContainer;
        View iconImageContainer;
        View iconTextContainer;
        IconImageView icon;
        TextView iconText;
    }


    /**
     * parent is the row view that holds both icon containers. The label starts transparent and
     * shifted right by 40dp, for example 80px at density 2.0. It then slides to 0 and fades in
     * over 200ms, together with its background and left circle.
     */
    private void showConfirmingIcon(View parent, boolean delete) {
        currentConfirmingIcon = parent;

        parent.findViewById(R.id.iconImageContainer).setVisibility(View.GONE);
        parent.findViewById(R.id.iconTextContainer).setVisibility(View.VISIBLE);

        View iconTextBackground = parent.findViewById(R.id.iconTextBackground);
        View leftCircle = parent.findViewById(R.id.leftCircle);
        TextView iconText = (TextView) parent.findViewById(R.id.iconText);

        if (delete) {
            iconText.setText(context.getString(R.string.general_remove));
        } else {
            iconText.setText(context.getString(R.string.general_add));
        }

        iconText.setAlpha(0);
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        iconText.setTranslationX(pixels);
        iconTextBackground.setTranslationX(pixels);
        leftCircle.setTranslationX(pixels);


        // withLayer exists from API 16 (JELLY_BEAN); older devices run the same animation without
        // a hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconText.animate().translationX(0).alpha(1).setDuration(200).withLayer();
            iconTextBackground.animate().translationX(0).setDuration(200).withLayer();
            leftCircle.animate().translationX(0).setDuration(200).withLayer();
        } else {
            iconText.animate().translationX(0).alpha(1).setDuration(200);
            iconTextBackground.animate().translationX(0).setDuration(200);
            leftCircle.animate().translationX(0).setDuration(200);
        }
    }

    /**
     * Returns whether a row was confirming. That row gets its image icon back and, when
     * showProgress is true, a progress bar. It is then no longer tracked, so later
     * setProgressBarVisible calls do not reach it.
     */
    public boolean hideConfirmingIcon(boolean showProgress) {
        boolean hidden = false;

        if (currentConfirmingIcon != null) {
            currentConfirmingIcon.findViewById(R.id.iconTextContainer).setVisibility(View.GONE);
            currentConfirmingIcon.findViewById(R.id.iconImageContainer).setVisibility(View.VISIBLE);
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(showProgress ? View.VISIBLE : View.GONE);
            currentConfirmingIcon = null;
            hidden = true;
        }

        return hidden;
    }

    /**
     * Only acts on a row still in the confirming state; with none, it does nothing.
     */
    public void setProgressBarVisible(boolean visible) {
        if (currentConfirmingIcon != null) {
            currentConfirmingIcon.findViewById(R.id.progressBarContainer).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rows already bound keep their icons until the list rebinds them.
     */
    public void setOptProvider(WorkspaceMemberSearchFragment.OnSearchUserSelectListener optProvider) {
        this.optProvider = optProvider;
    }
}
