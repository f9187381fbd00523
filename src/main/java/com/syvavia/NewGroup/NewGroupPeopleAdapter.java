package com.syvavia.NewGroup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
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
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.eko.Views.CommendBorderView;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Lists people in two sticky sections: the account's contacts first, then the users from the
 * collection. While filtered results are shown, it lists them instead as one flat list with no
 * sections.
 */
public class NewGroupPeopleAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	public enum ReachabilityPermission {
		Chat,
		Team
	}

	private static final int CONTACT = 0;
	private static final int NETWORK_CONTACT = 1;

	private Context context;
	private Realm realm;
	private UserCollection collection;
	private LayerDrawable selectedCircle;
	private AccountDB accountDB;
	private IconClickListener delegate;
	private List<UserDB> filteredResults = null;
	private PeopleAdapterOptionProvider optProvider;
	private boolean showingFilteredResults = false;
	private final ReachabilityPermission mPermission;

	public NewGroupPeopleAdapter(Context context, Realm realm, UserCollection collection, ReachabilityPermission permission) {
		this.context = context;
		this.selectedCircle = CustomNetworkAssetCreator.GenerateSelectedCircle(context.getResources());
		this.realm = realm;
		this.collection = collection;
		this.accountDB = AccountDBGetter.with().first().get();
		// The collection keeps this adapter registered until cleanUp is called, so the owner must
		// call cleanUp when the list goes away.
		this.collection.itemsUpdated.register(this);
		this.mPermission = permission;
	}

	public void cleanUp() {
		collection.itemsUpdated.unregister(this);
	}

	/**
	 * Called for itemsUpdated posts. Only true redraws the list; false leaves it unchanged.
	 */
	public void onEventMainThread(Boolean updated) {
		if (updated) {
			notifyDataSetChanged();
		}
	}

	public void setIconClickListener(IconClickListener listener) {
		delegate = listener;
	}

	public void setOptionProvider(PeopleAdapterOptionProvider optProvider) {
		this.optProvider = optProvider;
	}

	@Override
	public int getCount() {
		// Unfiltered count is contacts plus collection users. For example, 3 contacts and 10 users
		// give 13 rows.
		return showingFilteredResults ? filteredResults.size() : accountDB.getContacts().size() + collection.userCount();
	}

	@Override
	public UserDB getItem(int position) {
		// Positions below the contact count index the contacts. Later positions are shifted down
		// by that count, so with 3 contacts position 5 maps to userForIndex(2).
		return  showingFilteredResults ? 
                filteredResults.get(position) :
                (position < accountDB.getContacts().size() ? accountDB.getContacts().get(position) : collection.userForIndex(position - accountDB.getContacts().size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class NetworkUserHolder {
		ImageView icon;
		View iconImageContainer;
		TextView name;
		TextView title;
		CommendBorderView avatar;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View finalView;
		final NetworkUserHolder h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.people_user_item, parent, false);
			h = new NetworkUserHolder();
			h.icon = (ImageView)convertView.findViewById(com.syvavia.R.id.icon);
			h.iconImageContainer = convertView.findViewById(R.id.iconImageContainer);
			finalView = convertView;
			// The listener is attached only when a row is first inflated, and rows are recycled
			// across users. It therefore reads the user id from the view tag at click time rather
			// than capturing the position.
			h.iconImageContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(delegate != null)
						delegate.onIconClick((String) finalView.getTag(R.integer.people_view_user_id));
				}
			});
			h.name = (TextView) convertView.findViewById(R.id.name);
			h.title = (TextView) convertView.findViewById(com.syvavia.R.id.title);
			h.avatar = (CommendBorderView) convertView.findViewById(R.id.avatar);
			convertView.setTag(h);
		} else {
			h =(NetworkUserHolder) convertView.getTag();
		}

		Resources res = context.getResources();

		UserDB networkContact = getItem(position);
		// The tag must be rewritten on every bind, or an icon click reports the user the recycled
		// row showed before.
		convertView.setTag(R.integer.people_view_user_id, networkContact.get_id());
		String title = networkContact.getPosition();

		h.name.setText((new User(realm, networkContact)).fullName());
		// Unreachable users show their reachability status in place of their job title, with a
		// greyed name. In both branches the title line is hidden when its text is empty.
		if (!isUserReachable(networkContact)) {
			String reason = networkContact.getReachabilityStatus();
			h.title.setText(reason);
			h.title.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
			h.name.setTextColor(res.getColor(R.color.secondary_text));
		} else {
			h.title.setText(title);
			h.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
			h.name.setTextColor(res.getColor(R.color.primary_text));
		}

		h.avatar.setImageURI(ImageUtils.appendResizeUrl(networkContact.getAvatar(), res.getDimensionPixelSize(R.dimen.avatar_width_height_people_view)));

		// With commendations off, the border is not touched here, so a recycled row keeps its
		// earlier setting.
		if (CustomNetworkValues.commendationsEnabled()) {
			h.avatar.setDrawBorder(networkContact.getLevel() > 0);
		}

		// setOptionProvider must be called before rows are drawn; it is used here without a null
		// check.
		h.icon.setImageDrawable(optProvider.isUserSelected(networkContact) ? selectedCircle : null);

		return convertView;
	}

	/**
	 * Reachability depends on the permission passed to the constructor. A null permission always
	 * gives false.
	 */
	public boolean isUserReachable(UserDB nwContact) {
		if (ReachabilityPermission.Chat.equals(mPermission)) {
			return nwContact.isReachabilityPermissionChat();
		} else if (ReachabilityPermission.Team.equals(mPermission)) {
			return nwContact.isReachabilityPermissionTeam();
		}
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns -1 in filtered mode, so the header code's CONTACT check never matches there.
		return  showingFilteredResults ? -1 : (position < accountDB.getContacts().size()) ? CONTACT : NETWORK_CONTACT;
	}

	private class HeaderViewHolder {
		TextView headerText;
		TextView hintHeader;
		TextView hint;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
        // In filtered mode the header is an empty FrameLayout, so no section title shows. A new
        // one is built on every call, and holder stays null.
        if (showingFilteredResults) {
			final View divider = new FrameLayout(context);
			convertView = divider;
            holder = null;
        } else {
			Context context = parent.getContext();

			if (convertView == null) {
				holder = new HeaderViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.header_row_contact, parent, false);
				holder.headerText = (TextView) convertView.findViewById(R.id.headerRowText);
				holder.headerText.setTypeface(Font.RobotoMedium(context));
				holder.hintHeader = (TextView) convertView.findViewById(R.id.hintHeader);
				holder.hintHeader.setTypeface(Font.RobotoMedium(context));
				holder.hint = (TextView) convertView.findViewById(R.id.hint);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// Re-reads the account for its network. The header falls back to "Network" when there
			// is none.
			NetworkDB network = AccountDBGetter.with().first().get().getNetwork();
			String headerText;

			if (getItemViewType(position) == CONTACT)
				headerText = context.getString(R.string.contacts_section_favorite);
			else {
				headerText = String.format(context.getString(R.string.contacts_contacts), network != null ? network.getName() : "Network");
			}

			holder.headerText.setText(headerText);

			// Show the fav message for new users
			if (accountDB.getContacts().size() == 0 && getHeaderId(position) == 1) {
				holder.hint.setVisibility(View.VISIBLE);
				holder.hintHeader.setVisibility(View.VISIBLE);
				holder.hintHeader.setText(context.getString(R.string.contacts_section_favorite));
			} else {
				holder.hint.setVisibility(View.GONE);
				holder.hintHeader.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header ids are 0 for contacts and 1 for network users. In filtered mode they are -1, so
		// all rows share one header.
		return showingFilteredResults ? -1 : (position < accountDB.getContacts().size()) ? 0 : 1;
	}

	/**
	 * Passing null returns to the sectioned list. The earlier filtered list is kept but no longer
	 * read.
	 */
	public void showFilteredResults(List<UserDB> results) {
        if(results == null) {
            showingFilteredResults = false;
            notifyDataSetChanged();
        } else {
            showingFilteredResults = true;
            filteredResults = results;
            notifyDataSetChanged();
        }
    }

	public interface IconClickListener {
		void onIconClick(String userId);
	}

	public interface PeopleAdapterOptionProvider {
		boolean isUserSelected(UserDB user);
	}

}
