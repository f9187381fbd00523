/*
 * Adapts a UserCollection, or a filtered list of users, to a list with sticky headers that group
 * people by the first letter of their first name. The constructor subscribes the adapter to the
 * collection's itemsUpdated bus, onEventMainThread redraws on each true update, and cleanUp must
 * be called to unsubscribe. Header ids and header labels are worked out together through the
 * static group fields, so getHeaderView relies on the state its own getHeaderId call leaves there.
 * Each row shows name, position, avatar and a contact star whose tap is handed to the
 * IconClickListener.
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
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.ImageUtils;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PeopleOfDepartmentAdapter extends BaseAdapter implements
  StickyListHeadersAdapter {

  public interface IconClickListener {
    void onIconClick(String userId);
  }

  /**
   * Header id shared by every row with an empty first name, so all of them sit under one Unknown
   * header.
   */
  private static final int    CONTACT_UNKNOWN     = -2;
  private static final String TXT_CONTACT_UNKNOWN = "Unknown";
  /**
   * Static, so one group state is shared by every instance. Each call works out the group start
   * from the rows before the position asked for.
   */
  private static int    currentGroupHeader = 0;
  private static String currentGroupHeaderString;

  private IconClickListener   delegate;
  private Context             context;
  private Realm               realm;

  private UserCollection      collection;
  /**
   * Set to a non-null list only by showFilteredResults, and read only while showingFilteredResults
   * is true.
   */
  private List<UserDB> filteredResults = null;

  private volatile boolean showingFilteredResults = false;

  public PeopleOfDepartmentAdapter(
    Context context,
    Realm realm,
    UserCollection collection,
    String tagId)
  {
    this.context = context;
    this.realm = realm;
    this.collection = collection;
    // The adapter stays registered until cleanUp is called.
    this.collection.itemsUpdated.register(this);
  }

  public void onEventMainThread(Boolean updated) {
    // A false update is ignored; only true redraws the list.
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

  private class HeaderViewHolder {
    TextView headerText;
    View     hint;
    TextView hintHeader;
  }

  private class NetworkUserHolder {
    TextView name;
    TextView title;
    CommendBorderView avatar;
    View iconImageContainer;
    ImageView icon;
    View progressBarContainer;
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {

    // While filtered, every header is an empty FrameLayout, matching the single id -1 that
    // getHeaderId returns in that mode.
    if (showingFilteredResults) {
      return new FrameLayout(context);
    }
    HeaderViewHolder holder;
    if (convertView == null) {
      holder = new HeaderViewHolder();
      Context context = parent.getContext();
      LayoutInflater inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(R.layout.header_row_contact, parent, false);

      holder.headerText = (TextView) convertView.findViewById(R.id.headerRowText);
      holder.headerText.setTypeface(Font.RobotoMedium(context));

      holder.hintHeader = (TextView) convertView.findViewById(R.id.hintHeader);
      holder.hintHeader.setTypeface(Font.RobotoMedium(context));

      holder.hint = convertView.findViewById(R.id.hint);

      convertView.setTag(holder);
    }
    else {
      holder = (HeaderViewHolder) convertView.getTag();
    }

    // An empty first name gives Unknown; otherwise only the first row of a group shows its letter
    // and the rest get empty text. getHeaderId sets currentGroupHeaderString as a side effect, so
    // the string has to be read right after that call. Example: Anna, Alex, Ben give A, empty, B.
    String headerText = "";
    if (TextUtils.isEmpty(getItem(position).getFirstname())) {
      headerText = TXT_CONTACT_UNKNOWN;
    }
    else if (getHeaderId(position) == position && !TextUtils.isEmpty(currentGroupHeaderString)) {
      headerText = currentGroupHeaderString;
    }
    holder.headerText.setText(headerText);
    return convertView;
  }

  @Override
  public long getHeaderId(int position) {
    // All filtered rows share id -1, so the list shows no separate groups.
    if (showingFilteredResults) {
      return -1;
    }
    // The id is the position of the first row in the current letter group. Example: Anna, Alex,
    // Ben at 0, 1, 2 give ids 0, 0, 2.
    currentGroupHeader = getCurrentGroupHeader(position);
    return currentGroupHeader;
  }

  @Override
  public int getItemViewType(int position) {
    // All rows share the single view type and leave the shared group state untouched.
    return 0;
  }

  public int getCurrentGroupHeader(int position) {
    UserDB userDB = getItem(position);

    // An empty or null first name puts the row in the Unknown group with id -2 and skips the
    // backward scan.
    if(!TextUtils.isEmpty(userDB.getFirstname())) {
      String firstName = userDB.getFirstname().toUpperCase();

      // The first character is used as it is after upper-casing, so a digit or symbol forms its
      // own group.
      currentGroupHeaderString = String.valueOf(firstName.charAt(0));
      currentGroupHeader = position;

      // Compares in upper case. A name with a different first letter starts a new group.
      while(currentGroupHeader > 0) {
        // Example: Ann, alex, Bo at 0, 1, 2; for position 1 the letter is A, row 0 gives ANN which
        // starts with A, so the start moves to 0 and the loop stops there. The scan also stops at
        // a row with an empty first name, and each call walks the whole group before the row.
        String previousName = getItem(currentGroupHeader - 1).getFirstname();
        if(TextUtils.isEmpty(previousName) || !previousName.toUpperCase().startsWith(currentGroupHeaderString)) {
          break;
        }
        currentGroupHeader--;
      }
    }
    else {
      currentGroupHeaderString = TXT_CONTACT_UNKNOWN;
      currentGroupHeader = CONTACT_UNKNOWN;
    }

    return currentGroupHeader;
  }

  @Override
  public int getCount() {
    // The count follows whichever source showFilteredResults last chose.
    return showingFilteredResults ? filteredResults.size() : collection.userCount();
  }

  @Override
  public UserDB getItem(int position) {
    return showingFilteredResults
      ? filteredResults.get(position)
      : collection.userForIndex(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so a row's id changes whenever rows move.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final View finalView;
    NetworkUserHolder holder;
    if (convertView == null) {
      final View view = LayoutInflater.from(context).inflate(R.layout.people_user_item, parent, false);
      holder = new NetworkUserHolder();
      holder.icon = (ImageView) view.findViewById(com.syvavia.R.id.icon);
      holder.iconImageContainer = view.findViewById(R.id.iconImageContainer);
      holder.progressBarContainer = view.findViewById(R.id.progressBarContainer);

      finalView = view;
      final NetworkUserHolder finalHolder = holder;
      // The listener is attached once per inflated view and reads the user id from the view's tag
      // when tapped, so a recycled view reports the user it is currently bound to.
      holder.iconImageContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (delegate != null) {
            String userId = (String) view.getTag(R.integer.people_view_user_id);
            delegate.onIconClick(userId);
            // The spinner stays visible until this row is bound again, where getView hides it.
            finalHolder.progressBarContainer.setVisibility(View.VISIBLE);
          }
        }
      });

      holder.name = (TextView) view.findViewById(R.id.name);
      holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
      holder.avatar = (CommendBorderView) view.findViewById(R.id.avatar);
      view.setTag(holder);
    }
    else {
      finalView = convertView;
      holder = (NetworkUserHolder) finalView.getTag();
    }

    UserDB userDB = getItem(position);
    // This tag is what the star listener reads to find the row's user.
    finalView.setTag(R.integer.people_view_user_id, userDB.get_id());

    String  firstname = userDB.getFirstname();
    String lastname = userDB.getLastname();
    // Missing parts become empty strings, so first name Ann with no last name gives "Ann "; when
    // both are empty the email is shown instead.
    String name = (firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname);
    if (TextUtils.isEmpty(firstname) && TextUtils.isEmpty(lastname)) {
      name = userDB.getEmail();
    }
    String title = userDB.getPosition();

    holder.name.setText(name);
    holder.title.setText(title);
    holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

    // The avatar URL asks for an image sized to the avatar dimension in pixels.
    int size = context.getResources().getDimensionPixelSize(R.dimen.avatar_width_height_people_view);
    holder.avatar.setImageURI(ImageUtils.appendResizeUrl(userDB.getAvatar(), size));
    // Users with a level above zero get the commendation border, only while commendations are
    // enabled.
    if (CustomNetworkValues.commendationsEnabled()) {
      holder.avatar.setDrawBorder(userDB.getLevel() > 0);
    }

    // Contact state is looked up through a User wrapper on the adapter's realm at every bind:
    // yellow star for a contact, gray otherwise.
    holder.icon.setImageResource(new User(realm, userDB).isContact() ? R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);
    holder.progressBarContainer.setVisibility(View.GONE);

    return finalView;
  }

  public void showFilteredResults(List<UserDB> results) {
    // Passing null returns to the collection but keeps the last filtered list; an empty list shows
    // no rows.
    if (results == null) {
      showingFilteredResults = false;
      notifyDataSetChanged();
    } else {
      showingFilteredResults = true;
      filteredResults = results;
      notifyDataSetChanged();
    }
  }
}
