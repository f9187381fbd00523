/*
 * Lists contacts from a UserCollection with section headers: getView fills one row per user, while
 * getHeaderId and getHeaderView group consecutive rows whose first names start with the same
 * character. Grouping is not cached. Each call walks back from the position through earlier rows
 * and leaves its result in two static fields, so getHeaderView reads the letter left by its own
 * getHeaderId call, and all instances share that state. Rows without a first name get the fixed id
 * CONTACT_UNKNOWN and an empty header view.
 */
package com.syvavia.form.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Collections.UserCollection;
import com.syvavia.Models.UserDB;
import com.syvavia.People.PeopleAdapter;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;

import java.util.List;

public class FormContactAdapter extends BaseAdapter implements PeopleAdapter {

    private static final int CONTACT_UNKNOWN = -2; // Contact without name -> "Unknown" header
    /**
     * Stored as the header string for nameless rows, but getHeaderView shows an empty view for
     * them, so this text is never displayed there.
     */
    private static final String TXT_CONTACT_UNKNOWN = "Unknown";

    /**
     * This is static, so it is shared by every instance. Grouping is worked out from the rows
     * before each position. For example, "Anna", "Alex", "Ben" at 0, 1, 2 give header ids 0, 0,
     * 2.
     */
    private static String currentGroupHeaderString;
    /**
     * Holds the last group start written by getCurrentGroupHeader or getItemViewType; getHeaderId
     * returns it right after writing it.
     */
    private static int currentGroupHeader = 0;

    // Includes full name, title and avatar
    private class UserHolder {
        TextView name;
        TextView title;
        CommendBorderView avatar;
    }

    /**
     * Cached on the header layout's tag so a recycled header skips inflation and the findViewById
     * lookups.
     */
    private class HeaderViewHolder {
        TextView headerText;
        TextView hintHeader;
        View hint;
    }

    private Context context;
    private UserCollection userCollection;
    private Realm realm;

    public FormContactAdapter(Context context, Realm realm, UserCollection userCollection) {
        this.context = context;
        this.realm = realm;
        this.userCollection = userCollection;
    }

    /**
     * Redraws every row when called with true; false is ignored, and a null Boolean throws when
     * unboxed.
     */
    public void onEventMainThread(Boolean post) {
        if (post) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {

        Context context = parent.getContext();

        HeaderViewHolder viewHolder;
        View headerLayout = view;
        // A view returned earlier for a nameless group is a bare FrameLayout with no tag, so it is
        // inflated again rather than cast.
        if (headerLayout == null || headerLayout.getTag() == null) {
            viewHolder = new HeaderViewHolder();
            headerLayout = LayoutInflater.from(context).inflate(R.layout.header_row_contact, parent, false);
            viewHolder.headerText = (TextView) headerLayout.findViewById(R.id.headerRowText);
            viewHolder.headerText.setTypeface(Font.RobotoMedium(context));
            viewHolder.hintHeader = (TextView) headerLayout.findViewById(R.id.hintHeader);
            viewHolder.hintHeader.setTypeface(Font.RobotoMedium(context));
            viewHolder.hint = headerLayout.findViewById(R.id.hint);
            headerLayout.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) headerLayout.getTag();
        }

        // set header
        String header = "";

        // Nameless rows get a new empty FrameLayout each time, dropping the inflated or recycled
        // layout, so no header text shows for them.
        if (getHeaderId(position) == CONTACT_UNKNOWN) {
            headerLayout = new FrameLayout(context);
        } else {
            // getHeaderId runs again here and leaves currentGroupHeaderString as this row's first
            // character. Only a group's first row shows it: for "Anna", "Alex", row 0 shows "A"
            // and row 1 gets empty text because its id 0 differs from 1.
            if (getHeaderId(position) == position && !TextUtils.isEmpty(currentGroupHeaderString)) {
                header = currentGroupHeaderString;
            }
            viewHolder.headerText.setText(header);
        }

        return headerLayout;
    }

    @Override
    public long getHeaderId(int position) {
        // Recomputed on every call, so the cost grows with the length of the row's group.
        currentGroupHeader = getCurrentGroupHeader(position);
        return currentGroupHeader;
    }

    @Override
    public int getItemViewType(int position) {

        // Besides returning the type, this overwrites the shared currentGroupHeader. Every row
        // uses the same layout, so the type is always 0.
        UserDB user = getItem(position);
        String firstName = user.getFirstname();

        if (!TextUtils.isEmpty(firstName)) {
            currentGroupHeader = position;
        } else {
            currentGroupHeader = CONTACT_UNKNOWN;
        }

        return 0;
    }

    /**
     * Walks backward while the previous first name starts with this row's first character. The
     * comparison is case-sensitive, so "anna" after "Alex" starts a new group at its own position,
     * and a nameless earlier row also ends the walk. As a side effect it sets
     * currentGroupHeaderString to that character, or to TXT_CONTACT_UNKNOWN.
     */
    public int getCurrentGroupHeader(int position) {
        UserDB user = getItem(position);
        String firstName = user.getFirstname();

        if (!TextUtils.isEmpty(firstName)) {
            currentGroupHeaderString = String.valueOf(firstName.charAt(0));
            currentGroupHeader = position;

            while (currentGroupHeader > 0) {
                String previousName = getItem(currentGroupHeader - 1).getFirstname();
                if (TextUtils.isEmpty(previousName) || !previousName.startsWith(currentGroupHeaderString)) {
                    break;
                }
                currentGroupHeader--;
            }
        } else {
            currentGroupHeaderString = TXT_CONTACT_UNKNOWN;
            // All nameless rows share this one id wherever they sit, while a named group's id is
            // the position of its first row.
            currentGroupHeader = CONTACT_UNKNOWN;
        }

        return currentGroupHeader;
    }

    @Override
    public int getCount() {
        return userCollection.userCount();
    }

    @Override
    public UserDB getItem(int position) {
        return userCollection.userForIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the id of a user changes when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        UserDB user = getItem(position);

        UserHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contact_form, parent, false);
            holder = new UserHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
            holder.avatar = (CommendBorderView) view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }

        // Stores the user's id under a resource-keyed tag, separate from the holder kept in the
        // plain tag.
        view.setTag(R.integer.people_view_user_id, user.get_id());

        String firstName = user.getFirstname();
        String lastName = user.getLastname();
        // Null parts become empty and trim drops the spare space, e.g. first "Anna" with a null
        // last name gives "Anna"; when both are empty the email is shown instead.
        String userName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            userName = user.getEmail();
        }
        String title = user.getPosition();

        holder.name.setText(userName);
        holder.title.setText(title);
        // The title line collapses when the user has no position.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        GlideUtil
                .load(context, user.getAvatar())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(holder.avatar);

        // The border marks users whose level is above 0; when commendations are off, setDrawBorder
        // is not called at all.
        if(CustomNetworkValues.commendationsEnabled()) {
            holder.avatar.setDrawBorder(user.getLevel() > 0);
        }

        return view;
    }

    @Override
    public void setIconClickListener(PeopleAdapter.IconClickListener iconClickListener) {
    }

    @Override
    public void showFilteredResults(List<UserDB> userDBs) {
    }
}
