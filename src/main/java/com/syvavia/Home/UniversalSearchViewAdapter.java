/*
 * Turns a list of search results into rows for a sticky-header list, splitting them into a "chats
 * and workspaces" section for group matches and a "messages" section for message matches. The
 * owner swaps whole result lists in with addAll or drops them with clear. Each row is filled from
 * Realm model objects through a Realm opened in the constructor, which stays open until cleanUp
 * closes it. Text messages are decrypted through KMS before display, while other message types are
 * shown as fixed strings or an icon.
 */
package com.syvavia.Home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.MessageSearchResults.SearchResult;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;

import io.realm.Realm;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

public class UniversalSearchViewAdapter extends BaseAdapter implements
    StickyListHeadersAdapter {

  private static final String TAG = "UNIVERSAL_SEARCH_ADAPTER";
  private Context context;
  /**
   * Opened in the constructor and closed only by cleanUp, so rows must not be bound after cleanUp.
   */
  private Realm realm;
  private List<SearchResult> searchResults;
  /**
   * Used both as the header id and as the view type, so the two always group rows the same way.
   */
  private static final int CHAT_AND_WORKSPARCES = 0;
  private static final int MESSAGES = 1;

  public UniversalSearchViewAdapter(Context context) {
    this.context = context;
    realm = RealmLogger.getRealmInstance();
  }

  public void clear() {
    // Setting null rather than an empty list makes getCount report 0.
    searchResults = null;
    notifyDataSetChanged();
  }

  public void addAll(List<SearchResult> searchResult) {
    searchResults = searchResult;
    notifyDataSetChanged();
  }

  public Context getContext() {
    return context;
  }

  public void cleanUp() {
    RealmLogger.closeRealm(realm);
  }

  /**
   * Caches one row's text views in the view tag so recycled rows skip findViewById.
   */
  private class SearchResultThreadHolder {

    TextView title;
    TextView previousMessageName;
    TextView previousMessage;

    TextView primaryResult;

    TextView time;

    TextView nextMessageName;
    TextView nextMessage;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    SearchResultThreadHolder holder;
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_thread, viewGroup, false);
      holder = new SearchResultThreadHolder();
      holder.title = (TextView) view.findViewById(com.syvavia.R.id.title);
      holder.title.setTypeface(Font.RobotoMedium(getContext()));
      holder.previousMessageName = (TextView) view.findViewById(R.id.previousMessageName);
      holder.previousMessageName.setTypeface(Font.RobotoMedium(getContext()));
      holder.previousMessage = (TextView) view.findViewById(R.id.previousMessage);
      holder.primaryResult = (TextView) view.findViewById(R.id.primaryResult);
      holder.time = (TextView) view.findViewById(com.syvavia.R.id.time);
      holder.time.setTypeface(Font.RobotoLight(getContext()));
      holder.nextMessageName = (TextView) view.findViewById(R.id.nextMessageName);
      holder.nextMessageName.setTypeface(Font.RobotoMedium(getContext()));
      holder.nextMessage = (TextView) view.findViewById(R.id.nextMessage);
      view.setTag(holder);
    } else {
      holder = (SearchResultThreadHolder) view.getTag();
    }

    SearchResult searchResult = getItem(i);

    // Group matches show only the group name in the primary line; every other field is hidden, so
    // a recycled message row loses its context lines.
    if (searchResult.thread == null) {
      holder.title.setVisibility(View.GONE);
      holder.previousMessageName.setVisibility(View.GONE);
      holder.previousMessage.setVisibility(View.GONE);
      holder.primaryResult.setText(searchResult.group.getName());
      holder.time.setVisibility(View.GONE);
      holder.nextMessageName.setVisibility(View.GONE);
      holder.nextMessage.setVisibility(View.GONE);
    } else {
      Timber.d("UniversalSearchViewAdapter : group.getName(): %s , searchResult.thread.getName(): %s ", searchResult.group.getName(), searchResult.thread.getName());
      holder.title.setVisibility(View.VISIBLE);
      // Title reads group name, a separator string, then thread name.
      holder.title.setText(searchResult.group.getName() + " " + getContext().getString(R.string.onboarding_double_chevron_right) + " " + searchResult.thread.getName());

      boolean hasPreviousMessageName;
      MessageDB previousMessage = searchResult.messageBefore;

      // The previous-message line and its sender appear only when the result carries a message
      // before the match.
      hasPreviousMessageName = previousMessage != null;

      holder.previousMessageName.setVisibility(hasPreviousMessageName ? View.VISIBLE : View.GONE);
      holder.previousMessage.setVisibility(hasPreviousMessageName ? View.VISIBLE : View.GONE);
      MessageType previousType;
      Message messagePrevious;

      if (hasPreviousMessageName) {
        messagePrevious = new Message(realm, previousMessage);
        previousType = MessageType.fromApiString(previousMessage.getType());
        holder.previousMessageName.setText(messagePrevious.getUser().shortName() + ": ");

        if (MessageType.TEXT.equals(previousType)) {
          // Text content is stored encrypted and decrypted with the message id and stored data.
          holder.previousMessage.setText(KMS.get().decrypt(previousMessage.get_id(), previousMessage.getData()));
        } else if (MessageType.ACK.equals(previousType)) {
          // The colon has no trailing space here because the acknowledgement text below starts
          // with a space of its own.
          holder.previousMessageName.setText(messagePrevious.getUser().shortName() + ":");
          SpannableString message = new SpannableString(" " + getContext().getString(R.string.general_icon_check));
          // The icon font covers everything after the leading space (index 1 to end), while the
          // space keeps the default typeface.
          message.setSpan(Font.FontAwesomeSpan(getContext()), 1, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          message.setSpan(Typeface.DEFAULT, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.previousMessage.setText(message);
        } else if (MessageType.IMAGE.equals(previousType)) {
          holder.previousMessage.setText(getContext().getString(R.string.general_sent_a_picture_no_format));
        } else if (MessageType.STICKER.equals(previousType)) {
          holder.previousMessage.setText(getContext().getString(R.string.general_sent_a_sticker_no_format));
        } else {
          // Unknown types show an empty text rather than raw stored data.
          holder.previousMessage.setText("");
        }
      }

      if (searchResult.message != null) {
        MessageDB primaryResult = searchResult.message;
        Message message = new Message(realm, primaryResult);
        MessageType type = MessageType.fromApiString(primaryResult.getType());

        boolean isAck = MessageType.ACK.equals(type);

        // Stays empty for an unknown type, so the line shows only the sender and separator.
        String result = "";
        if (MessageType.TEXT.equals(type)) {
          result = KMS.get().decrypt(primaryResult.get_id(), primaryResult.getData());
        } else if (isAck) {
          result = " " + getContext().getString(R.string.general_icon_check);
        } else if (MessageType.IMAGE.equals(type)) {
          result = getContext().getString(R.string.general_sent_a_picture_no_format);
        } else if (MessageType.STICKER.equals(type)) {
          result = getContext().getString(R.string.general_sent_a_sticker_no_format);
        }

        SpannableString message1 = new SpannableString(message.getUser().shortName() + (isAck ? ":" : ": ") + result);
        // Bolds the sender and colon: for short name "Ann" and text "hi", "Ann: hi" gets the span
        // over 0 to 4, covering "Ann:".
        message1.setSpan(Font.RobotoMediumSpan(getContext()), 0,
            message.getUser().shortName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isAck) {
          // For an acknowledgement, "Ann:" plus a space and the icon gives the icon font from
          // index 5 to the end, skipping the space at index 4.
          message1.setSpan(Font.FontAwesomeSpan(getContext()),
              message.getUser().shortName().length() + 2, message1.length(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        holder.primaryResult.setText(message1);
      }


      boolean hasNextMessageName;
      MessageDB nextMessage = searchResult.messageAfter;

      // The next-message context mirrors the previous one and shows only when a following message
      // exists.
      hasNextMessageName = nextMessage != null;

      holder.nextMessageName.setVisibility(hasNextMessageName ? View.VISIBLE : View.GONE);
      holder.nextMessage.setVisibility(hasNextMessageName ? View.VISIBLE : View.GONE);

      if (hasNextMessageName) {
        messagePrevious = new Message(realm, nextMessage);
        previousType = MessageType.fromApiString(nextMessage.getType());
        holder.nextMessageName.setText(messagePrevious.getUser().shortName() + ": ");
        holder.nextMessage.setText(nextMessage.getData());

        // Each type branch below sets the next-message text, so the text set just above never
        // stays visible.
        if (MessageType.TEXT.equals(previousType)) {
          holder.nextMessage.setText(KMS.get().decrypt(nextMessage.get_id(), nextMessage.getData()));
        } else if (MessageType.ACK.equals(previousType)) {
          holder.nextMessageName.setText(messagePrevious.getUser().shortName() + ":");
          SpannableString message = new SpannableString(" " + getContext().getString(R.string.general_icon_check));
          message.setSpan(Font.FontAwesomeSpan(getContext()), 1, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          message.setSpan(Typeface.DEFAULT, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.nextMessage.setText(message);
        } else if (MessageType.IMAGE.equals(previousType)) {
          holder.nextMessage.setText(getContext().getString(R.string.general_sent_a_picture_no_format));
        } else if (MessageType.STICKER.equals(previousType)) {
          holder.nextMessage.setText(getContext().getString(R.string.general_sent_a_sticker_no_format));
        } else {
          holder.nextMessage.setText("");
        }
      }
    }
    return view;
  }


  private class HeaderViewHolder {

    TextView title;
  }

  @Override
  public View getHeaderView(int i, View view, ViewGroup viewGroup) {
    HeaderViewHolder holder;
    Context context = viewGroup.getContext();
    if (view == null) {
      holder = new HeaderViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.header_row_search, viewGroup, false);
      holder.title = (TextView) view.findViewById(R.id.headerRowText);
      view.setTag(holder);
    } else {
      holder = (HeaderViewHolder) view.getTag();
    }

    // Because the header id comes from the item, the list shows one header per run of consecutive
    // results with the same id, so group and message matches each appear under a single header
    // when they arrive grouped.
    long headerId = getHeaderId(i);
    if (headerId == CHAT_AND_WORKSPARCES) {
      holder.title.setText(context.getString(R.string.general_chat_and_workspace));
    } else {
      holder.title.setText(context.getString(R.string.general_message));
    }
    return view;
  }

  @Override
  public long getHeaderId(int i) {
    SearchResult searchResult = getItem(i);
    if (searchResult.thread == null) {
      return CHAT_AND_WORKSPARCES;
    } else {
      return MESSAGES;
    }
  }

  @Override
  public int getItemViewType(int position) {
    SearchResult item = getItem(position);
    if (item.thread == null) {
      return CHAT_AND_WORKSPARCES;
    } else {
      return MESSAGES;
    }
  }

  @Override
  public int getCount() {
    return searchResults != null ? searchResults.size() : 0;
  }

  @Override
  public SearchResult getItem(int i) {
    // Expects a list to be present and the index within it; the list calls this only for positions
    // below getCount.
    return searchResults.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are positions, so they are not stable across result swaps.
    return i;
  }


}
