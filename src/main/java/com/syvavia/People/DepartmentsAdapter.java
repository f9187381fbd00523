/*
 * Supplies a sticky-header list of departments read from Realm, one row per department with its
 * name, formatted member count and an avatar image. Consecutive rows that share a first letter
 * form a header group whose id is the position of the group's first row. Nameless departments fall
 * into one group with a fixed id and label. Header ids and labels are computed on demand into
 * static fields, so getHeaderId must run before the header text is read, and every instance of the
 * adapter shares that state. When the filtered flag is set, every header is hidden behind a blank
 * view.
 */
package com.syvavia.People;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvavia.Models.Departments;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

public class DepartmentsAdapter extends BaseAdapter implements StickyListHeadersAdapter {


    private Context context;
    private Realm realm;
    private RealmResults<DepartmentsDB> realmResults;

    /**
     * When true, every row gets header id -1 and an empty header view, so no headers appear.
     */
    private volatile boolean showingFilteredResults = false;

    /**
     * Groups digits in threes: 1234567 becomes 1,234,567.
     */
    private DecimalFormat numFormat = new DecimalFormat("#,###,###");

    public DepartmentsAdapter(Context context, Realm realm) {
        this.context = context;
        this.realm = realm;

        // The result set is fetched once here and rows are read from it by position, while
        // getCount asks a separate count query.
        this.realmResults = Departments.getDepartmentsAll();
    }

    /**
     * Header View
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (showingFilteredResults) {
            // Need blank view to hide headers while searching
            return new FrameLayout(context);
        } else {
            final Context context = parent.getContext();
            if (convertView == null) {
                holder = new HeaderViewHolder();
                // Inflated only when no recycled view is passed in; the holder stored as the tag
                // saves repeated view lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.header_row_contact, parent, false);
                holder.headerText = (TextView) convertView.findViewById(R.id.headerRowText);
                holder.headerText.setTypeface(Font.RobotoMedium(context));
                holder.hintHeader = (TextView) convertView.findViewById(R.id.hintHeader);
                holder.hintHeader.setTypeface(Font.RobotoMedium(context));
                holder.hint = convertView.findViewById(R.id.hint);

                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            //set header text as first char in name
            String headerText = "";
            // Each getHeaderId call reruns getCurrentGroupHeader, which also resets
            // currentGroupHeaderString for this position.
            if (getHeaderId(position) == CONTACT_UNKNOWN) {
                headerText = TXT_DEPARTMENTS_UNKNOWN;
            } else {
                // The letter is shown only when this position starts its group: for Admin and
                // Accounting at 0 and 1, position 1 has header id 0 and gets blank text.
                if (getHeaderId(position) == position
                        && !TextUtils.isEmpty(currentGroupHeaderString)) {
                    headerText = currentGroupHeaderString;
                }
            }
            holder.headerText.setText(headerText);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        if (showingFilteredResults) {
            // One id for every row, so the list treats all rows as a single group.
            return -1;
        } else {
            currentGroupHeader = getCurrentGroupHeader(position);

            return currentGroupHeader;
        }
    }


    private static final int CONTACT_UNKNOWN = -2;
    private static final String TXT_DEPARTMENTS_UNKNOWN = "Unknown Department";
    /**
     * Static, so whatever the last call wrote for any position is what the next read sees, across
     * every instance of this adapter.
     */
    private static int currentGroupHeader = 0;
    private static String currentGroupHeaderString;

    /**
     * Group state lives in static fields shared by every adapter instance, and the group start is
     * worked out from the rows before each position. For "Admin", "Accounting", "Billing" at 0, 1,
     * 2 the results are 0, 0, 2. A nameless row returns -2 and sets the group string to the
     * unknown label, and the next named row starts a new group.
     */
    public int getCurrentGroupHeader(int position) {
        DepartmentsDB departmentsDB = getItem(position);
            String name = departmentsDB.getName();
        // Only the upper-cased first letter is compared, so a difference in case does not split a
        // group.
        if (!TextUtils.isEmpty(name)) {
            name = name.toUpperCase();
            currentGroupHeaderString = String.valueOf(name.charAt(0));
            currentGroupHeader = position;
            // Walks back one row at a time until it reaches a nameless row or a different first
            // letter, so the cost grows with the size of the group.
            while (currentGroupHeader > 0) {
                String previousName = getItem(currentGroupHeader - 1).getName();
                if (TextUtils.isEmpty(previousName) || !previousName.toUpperCase().startsWith(currentGroupHeaderString)) {
                    break;
                }
                currentGroupHeader--;
            }
        } else {
            currentGroupHeaderString = TXT_DEPARTMENTS_UNKNOWN;
            // -2 lies outside the range of row positions, so it cannot equal the start of a named
            // group.
            currentGroupHeader = CONTACT_UNKNOWN;
        }
        return currentGroupHeader;
    }

    /**
     * Every row uses the same layout, so the type is always 0. It also overwrites the shared
     * currentGroupHeader.
     */
    @Override
    public int getItemViewType(int position) {
        DepartmentsDB departmentsDB = getItem(position);
        String name = departmentsDB.getName();
        if (!TextUtils.isEmpty(name)) {
            currentGroupHeader = position;
        } else {
            currentGroupHeader = CONTACT_UNKNOWN;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return Departments.getDepartmentsCount(realm);
    }

    @Override
    public DepartmentsDB getItem(int position) {
        return realmResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Item View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetworkUserHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.people_department_item, parent, false);

            holder = new NetworkUserHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.avatar = (CommendBorderView) convertView.findViewById(R.id.avatar);

            convertView.setTag(holder);
        } else {
            holder = (NetworkUserHolder) convertView.getTag();
        }

        DepartmentsDB departMentsDB = getItem(position);

        // Stores the department id under a resource-keyed tag, so code holding the row view can
        // read which department it shows.
        convertView.setTag(R.integer.people_department_id, departMentsDB.get_id());

        // Name
        String name = departMentsDB.getName();
        if (TextUtils.isEmpty(name)) {
            // Nameless departments get the same label that is used for the unknown header.
            name = TXT_DEPARTMENTS_UNKNOWN;
        }
        holder.name.setText(name);

        // Member count

        String number = numFormat.format(departMentsDB.getUserCount());
        holder.number.setText(context.getString(R.string.contacts_x_members, number));

        // The avatar URI is built from the department id and the avatar size in pixels.
        int avatarWidthHeight = context.getResources().getDimensionPixelSize(R.dimen.avatar_width_height_people_view);
        Uri avatarUri = ImageUtils.appendResizeUrl(departMentsDB.get_id(), avatarWidthHeight);
        Timber.d("Department: %s: %s", departMentsDB.getName(), avatarUri);
        holder.avatar.setImageURI(avatarUri);

        return convertView;
    }

    public String getDepartmentsName(int selectedItem) {
        // Returns the raw name, without the unknown-department label that the row view
        // substitutes.
        return getItem(selectedItem).getName();
    }

    /**
     * Holders
     */

    private class HeaderViewHolder {
        TextView headerText;
        TextView hintHeader;
        View hint;
    }

    private class NetworkUserHolder {
        TextView name;
        TextView number;
        CommendBorderView avatar;
    }

    public interface IconClickListener {
        void onIconClick(String value);
    }

}
