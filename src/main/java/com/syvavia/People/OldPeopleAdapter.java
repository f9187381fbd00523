/*
 * Lists the account's favourite contacts followed by the users held in a UserCollection, in two
 * header sections, or shows one flat list of filtered users instead. Positions below the contacts
 * count map to contacts, and higher ones are offset into the collection. The constructor registers
 * on the collection's itemsUpdated bus and cleanUp unregisters, so each adapter should be cleaned
 * up when its screen goes away. showFilteredResults switches between the two modes, and every
 * position-based method checks the same flag.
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
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.List;

public class OldPeopleAdapter extends BaseAdapter implements PeopleAdapter {

	private static final int CONTACT = 0;
	private static final int NETWORK_CONTACT = 1;

	/**
	 * Holds the user of the row most recently bound by getView.
	 */
	UserDB userDB;
	private PeopleAdapter.IconClickListener delegate;
    private List<UserDB> filteredResults = null;
	/**
	 * While true, rows come from filteredResults, and view types and header ids are all -1.
	 */
	private volatile boolean showingFilteredResults = false;

	private Context context;
	private Realm realm;
	private UserCollection collection;
	private AccountDB accountDB;


	public OldPeopleAdapter(Context context, Realm realm, UserCollection collection) {
		this.context = context;
		this.realm = realm;
		this.collection = collection;
		// The account is read once here, and every section count uses its contacts list.
		this.accountDB = AccountDBGetter.with().first().get();

		collection.itemsUpdated.register(this);
	}

	/**
	 * Called through the collection's bus. A false value leaves the list as it is.
	 */
	public void onEventMainThread(Boolean updated) {
		if (updated) notifyDataSetChanged();
	}

	public void cleanUp() {
		collection.itemsUpdated.unregister(this);
	}

	@Override
	public void setIconClickListener(PeopleAdapter.IconClickListener listener) {
		this.delegate = listener;
	}

	@Override
	public int getCount() {
        // Example: 3 contacts and 10 collection users give 13 rows.
        return showingFilteredResults ? filteredResults.size() : (accountDB.getContacts().size() + this.collection.userCount());
	}

	@Override
	public UserDB getItem(int position) {
        // With 3 contacts, position 5 maps to collection index 5 - 3 = 2.
        return showingFilteredResults ? filteredResults.get(position) : (position < accountDB.getContacts().size() ? accountDB.getContacts().get(position) : this.collection
                .userForIndex(position - accountDB.getContacts().size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		userDB = getItem(position);
		NetworkUserHolder o;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.people_user_item, parent, false);

			o = new NetworkUserHolder();
			o.icon = (ImageView) view.findViewById(R.id.icon);
			o.iconImageContainer = view.findViewById(R.id.iconImageContainer);
            o.progressBarContainer = view.findViewById(R.id.progressBarContainer);
			o.name = (TextView) view.findViewById(R.id.name);
			o.title = (TextView) view.findViewById(R.id.title);
            o.avatar = (CommendBorderView) view.findViewById(R.id.avatar);

			view.setTag(o);
		} else {
			o = (NetworkUserHolder) view.getTag();
		}

		final View finalView = view;
		// The user id is stored on the row so that click handlers can tell which user the row
		// currently shows.
		view.setTag(R.integer.people_view_user_id, userDB.get_id());

		// The user's own row gets no favourite toggle.
		boolean isSelf = new User(realm, userDB).isSelf();
		if (isSelf) {
			o.iconImageContainer.setVisibility(View.GONE);
		} else {
			o.iconImageContainer.setVisibility(View.VISIBLE);
			o.iconImageContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (delegate != null) {
						// The id is read from the row at click time, not captured at bind time, so
						// a recycled row reports the user it shows now.
						delegate.onIconClick((String) finalView.getTag(R.integer.people_view_user_id), null);
					}
				}
			});
		}

		String fn = userDB.getFirstname();
		String ln = userDB.getLastname();
		// Empty parts become "" before joining, and trim drops the spare space. "Ana" with a null
		// last name gives "Ana".
		String name = ((TextUtils.isEmpty(fn) ? "" : fn) + " " + (TextUtils.isEmpty(ln) ? "" : ln)).trim();

		// show email address when the user does not have first/lastname
		if (TextUtils.isEmpty(fn) && TextUtils.isEmpty(ln)) {
			name = userDB.getEmail();
		}

		String title = userDB.getPosition();

		if (getItemViewType(position) == CONTACT) {
		} else // network contact
		{
		}

		o.name.setText(name);
		o.title.setText(title);
		// An empty position hides the title line instead of leaving a blank line.
		o.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		GlideUtil.load(context, userDB.getAvatar()).placeholder(context.getResources().getDrawable
                (R.drawable.ic_default_user)).centerCrop().into(o.avatar);

        if (CustomNetworkValues.commendationsEnabled()) {
            // A level above zero counts as a commendation and draws the avatar border.
            boolean hasCommendation = userDB.getLevel() > 0;
            o.avatar.setDrawBorder(hasCommendation);
        }


		o.icon.setVisibility(new User(realm, userDB).isSelf() ? View.GONE : View.VISIBLE);
		// A yellow star marks an existing contact and a gray star marks anyone else.
		o.icon.setImageResource(new User(realm,userDB).isContact() ? R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);
        o.progressBarContainer.setVisibility(View.GONE);

		return view;
	}

	@Override
	public int getItemViewType(int position) {
        // Uses the same split as getItem: 3 contacts make positions 0 to 2 CONTACT and the rest
        // NETWORK_CONTACT.
        return showingFilteredResults ? -1 : (position < accountDB.getContacts().size() ? CONTACT : NETWORK_CONTACT);
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		HeaderViewHolder o;

        if (showingFilteredResults) {
            // In filter mode each header is an empty FrameLayout, so no section titles appear.
            return new FrameLayout(this.context);
        }

		Context context = parent.getContext();
		if (view == null) {
			o = new HeaderViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.header_row_contact, parent, false);
			o.headerText = (TextView) view.findViewById(R.id.headerRowText);
			o.headerText.setTypeface(Font.RobotoMedium(context));

			o.hintHeader = (TextView) view.findViewById(R.id.hintHeader);
			o.hintHeader.setTypeface(Font.RobotoMedium(context));

			o.hint = view.findViewById(R.id.hint);


			view.setTag(o);
		} else {
			o = (HeaderViewHolder) view.getTag();
		}

        NetworkDB network = AccountDBGetter.with().first().get().getNetwork();

        String headerText;
        if (getItemViewType(position) == CONTACT) {
            headerText = context.getString(R.string.contacts_section_favorite);
        } else {
            headerText = String.format(context.getString(R.string.contacts_contacts),
                    network != null ? network.getName() : "Network");
        }

        o.headerText.setText(headerText);

        // With no contacts there are no rows in the favourites section, so it has no header. The
        // network header then shows the hint views under the favourites title.
        if (this.accountDB.getContacts().size() == 0 && getHeaderId(position) == NETWORK_CONTACT) {
            o.hint.setVisibility(View.VISIBLE);
            o.hintHeader.setVisibility(View.VISIBLE);
            o.hintHeader.setText(context.getString(R.string.contacts_section_favorite));
        } else {
            o.hint.setVisibility(View.GONE);
            o.hintHeader.setVisibility(View.GONE);
        }

		return view;
	}

	@Override
	public long getHeaderId(int position) {
        return showingFilteredResults ? -1 : (position < accountDB.getContacts().size() ? CONTACT : NETWORK_CONTACT);
	}

	@Override
	public void showFilteredResults(List<UserDB> results) {

		// Null returns to the sectioned list. Any other list, even an empty one, replaces the rows
		// until null is passed.
		if (results == null) {
			showingFilteredResults = false;
			notifyDataSetChanged();
		} else {
			showingFilteredResults = true;
			filteredResults = results;
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches the views of one header row through the view tag.
	 */
	private class HeaderViewHolder {
		TextView headerText;
		TextView hintHeader;
		View hint;
	}

	/**
	 * Caches the views of one user row through the view tag.
	 */
	private class NetworkUserHolder {
		CommendBorderView avatar;
		ImageView icon;
		View iconImageContainer;
        View progressBarContainer;
		TextView name;
		TextView title;

	}
}
