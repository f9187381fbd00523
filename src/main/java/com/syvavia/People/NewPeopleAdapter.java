/*
 * Feeds a people list whose rows come from one of three sources: the account's favourite contacts
 * when contactType is CONTACT_FAVOURITES, the UserCollection for any other type, or a list given
 * to showFilteredResults, which overrides both. Header methods group adjacent users by the first
 * character of their first name, and users with no first name get the "Unknown" group with an
 * empty header. The constructor registers with collection.itemsUpdated so onEventMainThread can
 * refresh the list, and cleanUp must be called to unregister. Tapping a row's star icon sends that
 * user's id and the row's progress container to the IconClickListener.
 */
package com.syvavia.People;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.List;

public class NewPeopleAdapter extends BaseAdapter implements PeopleAdapter{

    /**
     * Held per instance. getItemViewType, getHeaderId and getCurrentGroupHeader
     * all overwrite currentGroupHeader, so its value is whatever the last of these calls left.
     */
    private        String currentGroupHeaderString;
    private        int    currentGroupHeader        = 0;
    private        IconClickListener delegate                  = null;

    private List<UserDB>                  filteredResults            = null;
    /**
     * Read by getCount, getItem and the header methods; showFilteredResults is the only code that
     * sets it.
     */
    private volatile     boolean          showingFilteredResults     = false;
    /**
     * When false, rows get no letter headers: position 0 gets an empty frame and each later
     * position a divider.
     */
    private final        boolean          shouldShowHeader;
    /**
     * One listener shared by all rows; it reads the id and progress tags written in getView and
     * does nothing if no delegate is set or the id tag is not a String.
     */
    private final View.OnClickListener onIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final Object userId = v.getTag(R.integer.people_view_user_id);
            final Object view   = v.getTag(R.id.view_progress);

            if (NewPeopleAdapter.this.delegate != null && userId instanceof String) {
                NewPeopleAdapter.this.delegate.onIconClick((String) userId, view instanceof View ? (View) view : null);
            }
        }
    };
    private              int              contactType;
    private              Context          context;
    private              Realm            realm;
    private              UserCollection   collection;
    private              AccountDB        accountDB;
    private static final String           TXT_CONTACT_UNKNOWN = "Unknown";
    /**
     * Used both as the group id and the view type of users whose first name is empty.
     */
    private static final int              CONTACT_UNKNOWN     = -2;
    public static final  int              CONTACT_FAVOURITES  = 0;
    public static final  int              CONTACT_ALL         = 1;
    public static final  int              CONTACT_DEPARTMENT  = 2;


    public NewPeopleAdapter(Context context, Realm realm, UserCollection collection, int contactType, boolean shouldShowHeader) {
        this.contactType = contactType;
        this.context = context;
        this.realm = realm;
        this.collection = collection;
        // Read once here, so favourites count and items come from this account's contacts list.
        accountDB = AccountDBGetter.with().first().get();
        // This registration delivers onEventMainThread calls; cleanUp undoes it.
        collection.itemsUpdated.register(this);
        this.shouldShowHeader = shouldShowHeader;
    }

    public NewPeopleAdapter(Context context, Realm realm, UserCollection collection, int contactType) {
        this(context, realm, collection, contactType, true);
    }

    /**
     * Only a true event refreshes the list; false is ignored.
     */
    public void onEventMainThread(Boolean isRefresh) {
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void cleanUp() {
        collection.itemsUpdated.unregister(this);
    }

    public void setIconClickListener(IconClickListener delegate){
        this.delegate = delegate;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder             holder;
        Context                      context;

        if (!shouldShowHeader) {
            if (position == 0) {
                return new FrameLayout(this.context);
            }
            // every position after the first gets a divider
            ImageView divider = new ImageView(this.context);
            divider.setImageResource(R.drawable.divider_people);
            return divider;
        }

        // Filtered results show no headers; getHeaderId returns -1 for them as well.
        if (this.showingFilteredResults) {
            return new FrameLayout(this.context);
        }

        context = parent.getContext();

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.header_row_contact, parent, false);
            holder.headerText = (TextView)convertView.findViewById(R.id.headerRowText);
            holder.headerText.setTypeface(Font.RobotoMedium(context));
            holder.hintHeader = (TextView)convertView.findViewById(R.id.hintHeader);
            holder.hintHeader.setTypeface(Font.RobotoMedium(context));
            holder.hint = (View)convertView.findViewById(R.id.hint);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Users with no first name get an empty header.
        if (getItemViewType(position) == CONTACT_UNKNOWN) {
            return new FrameLayout(context);
        }

        // getHeaderId also sets currentGroupHeaderString, and the letter shows only on the first
        // row of its group. For first names Anna, Alex, Ben at positions 0 to 2, position 1 gets
        // id 0 and no text, while position 2 gets id 2 and "B".
        String headerText = (getHeaderId(position) == position && !TextUtils.isEmpty(currentGroupHeaderString)) ? currentGroupHeaderString : "";

        holder.headerText.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        if (this.showingFilteredResults) {
            return -1;
        }

       currentGroupHeader = getCurrentGroupHeader(position);

        return (long) currentGroupHeader;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 while filtered, the position itself for a named user and CONTACT_UNKNOWN
        // otherwise, writing currentGroupHeader in the last two cases.
        if (this.showingFilteredResults) {
            return -1;
        }

        final UserDB user = getItem(position);
        final String firstname = user.getFirstname();

        if (!TextUtils.isEmpty(firstname)) {
            currentGroupHeader = (position);
        } else {
            currentGroupHeader = (CONTACT_UNKNOWN);
        }
        return currentGroupHeader;
    }

    /**
     * Walks back from position while the previous first name starts with the same first character
     * (case-sensitive) and stops at an empty name, returning the index where the run begins; the
     * work grows with the run's length.
     */
    public int getCurrentGroupHeader(int position) {
        final UserDB user = getItem(position);
        final String firstname = user.getFirstname();

        if (!TextUtils.isEmpty(firstname)) {

            currentGroupHeaderString = String.valueOf(firstname.charAt(0));
            currentGroupHeader = (position);
            while (currentGroupHeader > 0) {
                final String previous = getItem(currentGroupHeader - 1).getFirstname();
                if (TextUtils.isEmpty(previous) || !previous.startsWith(currentGroupHeaderString)) {
                    break;
                }
                currentGroupHeader--;
            }
        } else {
            currentGroupHeaderString = TXT_CONTACT_UNKNOWN;
            currentGroupHeader = (CONTACT_UNKNOWN);
        }
        return currentGroupHeader;
    }

    @Override
    public int getCount() {
        if(showingFilteredResults){
            // The list given to showFilteredResults, which also sets this flag.
            return filteredResults.size();
        }
        // Every type other than CONTACT_FAVOURITES reads the collection.
        switch (contactType){
            case CONTACT_FAVOURITES:
                return accountDB.getContacts().size();

            case CONTACT_ALL:
                return collection.userCount();
            case CONTACT_DEPARTMENT:
                return collection.userCount();
            default:
                return collection.userCount();
        }

    }

    @Override
    public UserDB getItem(int i) {
        if(showingFilteredResults){
            return filteredResults.get(i);
        }
        switch (contactType){
            case CONTACT_FAVOURITES:
                return accountDB.getContacts().get(i);

            case CONTACT_ALL:
                return collection.userForIndex(i);
            case CONTACT_DEPARTMENT:
                return collection.userForIndex(i);
            default:
                return collection.userForIndex(i);
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserHolder holder;
        UserDB user = getItem(i);
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.people_user_item, viewGroup, false);
            holder = new UserHolder();
            holder.icon = (ImageView) view.findViewById(com.syvavia.R.id.icon);
            holder.iconImageContainer = view.findViewById(R.id.iconImageContainer);
            holder.progressBarContainer = view.findViewById(R.id.progressBarContainer);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.title = (TextView)view.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) view.findViewById(R.id.avatar);
            view.setTag(holder);
        }else{
            holder = (UserHolder) view.getTag();
        }
        User realmUser = new User(realm, user);
        // The user's own row hides the star, so no click can target oneself.
        if (realmUser.isSelf()) {
            holder.iconImageContainer.setVisibility(View.GONE);
        } else {
            holder.iconImageContainer.setVisibility(View.VISIBLE);
            holder.iconImageContainer.setOnClickListener(onIconClick);
        }
        // Written on every bind so a recycled row reports its current user and its own progress
        // container.
        view.setTag(R.integer.people_view_user_id, user.get_id());
        holder.iconImageContainer.setTag(R.integer.people_view_user_id, user.get_id());
        holder.iconImageContainer.setTag(R.id.view_progress, holder.progressBarContainer);
        // First and last name joined by a space, e.g. "Ana" and "Lee" give "Ana Lee"; when both
        // are empty the email is shown.
        String name = user.getFirstname()+ " " + user.getLastname();
        String firstname = user.getFirstname();
        String lastName = user.getLastname();
        if(TextUtils.isEmpty(firstname) && TextUtils.isEmpty(lastName)){
            name = user.getEmail();
        }
        String title = user.getPosition();

        holder.name.setText(name);
        holder.title.setText(title);
        // Rows without a position hide the title line.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        GlideUtil.load(context, user.getAvatar())
                .placeholder( context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);

        if (CustomNetworkValues.commendationsEnabled()) {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        // Yellow star for users in the account's contacts, gray for others.
        holder.icon.setImageResource(realmUser.isContact() ? R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);

        // Hides any spinner a recycled row still shows.
        holder.progressBarContainer.setVisibility(View.GONE);

        return view;
    }



    /**
     * A null list leaves filtered mode and shows the normal source; any other list, even an empty
     * one, replaces the rows until null is passed. Both paths redraw the list.
     */
    public void showFilteredResults(List<UserDB> userList){
        if (userList == null) {
            showingFilteredResults = false;
            notifyDataSetChanged();
            return;
        }
        showingFilteredResults = true;
        filteredResults = userList;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views across recycling.
     */
    private class UserHolder{
        ImageView icon;
        View iconImageContainer;
        View progressBarContainer;

        TextView  name;
        TextView  title;
        CommendBorderView avatar;
    }

    private class HeaderViewHolder{
        TextView  headerText;
        TextView  hintHeader;
        View      hint;
    }

}
