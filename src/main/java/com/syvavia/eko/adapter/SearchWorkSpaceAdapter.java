/*
 * Shows message search results. Each result is either a match on a group or a match inside a
 * thread, which may show the message found there. A Realm instance opened at construction supports
 * message lookups while rows bind, and only cleanUp closes it, so the owner must call cleanUp when
 * the adapter is finished. Rows are inflated once with their fonts set and reused through a
 * holder. Each bind chooses the group-only or thread layout by whether the result has a thread.
 */
package com.syvavia.eko.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.MessageSearchResults;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;

import io.realm.Realm;

import timber.log.Timber;

public class SearchWorkSpaceAdapter extends ArrayAdapter<MessageSearchResults.SearchResult> {
    private static final String TAG = "UNIVERSAL_SEARCH_ADAPTER";
    private Realm realm;
    public SearchWorkSpaceAdapter(Context context) {
        super(context, R.layout.search_result_thread);
        // The instance opened here stays open across all binds until cleanUp.
        realm = RealmLogger.getRealmInstance();
    }

    public void cleanUp() {
        // After this call, binding a thread result with a message would use a closed Realm, so
        // call it only once the list is no longer shown.
        RealmLogger.closeRealm(realm);
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SearchResultThreadHolder holder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.search_result_thread, parent, false);
            holder = new SearchResultThreadHolder();

            holder.title = (TextView) view.findViewById(R.id.title);
            // Fonts are set once per inflated row, because reused rows keep them.
            holder.title.setTypeface(Font.RobotoMedium(getContext()));

            holder.previousMessageName = (TextView) view.findViewById(R.id.previousMessageName);
            holder.previousMessageName.setTypeface(Font.RobotoMedium(getContext()));
            holder.previousMessage = (TextView) view.findViewById(R.id.previousMessage);

            holder.primaryResult = (TextView) view.findViewById(R.id.primaryResult);

            holder.time = (TextView) view.findViewById(R.id.time);
            holder.time.setTypeface(Font.RobotoLight(getContext()));

            holder.nextMessageName = (TextView) view.findViewById(R.id.nextMessageName);
            holder.nextMessageName.setTypeface(Font.RobotoMedium(getContext()));
            holder.nextMessage = (TextView) view.findViewById(R.id.nextMessage);

            view.setTag(holder);
        } else {
            holder = (SearchResultThreadHolder) view.getTag();
        }

        MessageSearchResults.SearchResult searchResult = getItem(position);

        // A result without a thread shows only the group name in primaryResult, and every other
        // field is hidden.
        if(searchResult.thread == null) {
            holder.title.setVisibility(View.GONE);
            holder.previousMessageName.setVisibility(View.GONE);
            holder.previousMessage.setVisibility(View.GONE);

            holder.primaryResult.setText(searchResult.group.getName());
            holder.primaryResult.setVisibility(View.VISIBLE);

            holder.time.setVisibility(View.GONE);
            holder.nextMessageName.setVisibility(View.GONE);
            holder.nextMessage.setVisibility(View.GONE);
        } else {
            // Here title, previousMessageName and previousMessage are made visible again, and
            // primaryResult is made visible again in the group-only branch. time, nextMessageName
            // and nextMessage stay hidden on recycled rows.
            holder.primaryResult.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.nextMessageName.setVisibility(View.GONE);
            holder.nextMessage.setVisibility(View.GONE);

            holder.title.setText(searchResult.thread.getName());
            holder.title.setVisibility(View.VISIBLE);

            // The result's message is shown as the preceding line. When it is absent, both its
            // name and text views are hidden.
            MessageDB previous = searchResult.message;
            Timber.d("searchResult previous %s", previous);
            boolean hasPrevious = previous != null;
            holder.previousMessageName.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);
            holder.previousMessage.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);

            if (hasPrevious) {
                Message messagePrevious = new Message(realm, previous);
                MessageType messageType = MessageType.fromApiString(previous.getType());

                // The sender's short name is followed by a colon and a space, so the line reads
                // "Ann: ".
                holder.previousMessageName.setText(messagePrevious.getUser().shortName() + ": ");
                if (MessageType.TEXT.equals(messageType)) {
                    // Text message data is passed to KMS together with the message id, and the
                    // decrypted result is shown.
                    holder.previousMessage.setText(KMS.get().decrypt(previous.get_id(), previous.getData()));
                } else if (MessageType.ACK.equals(messageType)) {
                    // The ACK content starts with its own space, so the name ends with a bare
                    // colon.
                    holder.previousMessageName.setText(messagePrevious.getUser().shortName() + ":");
                    // The content is a space followed by the check glyph string. For a
                    // one-character glyph the length is 2, so the icon font span covers index 1 to
                    // 2 and the leading space stays outside it.
                    SpannableString content = new SpannableString(" " + getContext().getString(R.string.general_icon_check));
                    content.setSpan(Font.FontAwesomeSpan(getContext()), 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(Typeface.DEFAULT, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.previousMessage.setText(content);
                } else if (MessageType.IMAGE.equals(messageType)) {
                    // Images and stickers show a fixed sentence instead of their content.
                    holder.previousMessage.setText(getContext().getString(R.string.general_sent_a_picture_no_format));
                } else if (MessageType.STICKER.equals(messageType)) {
                    holder.previousMessage.setText(getContext().getString(R.string.general_sent_a_sticker_no_format));
                } else {
                    // Any other type clears the text, so a reused row does not keep an older
                    // message.
                    holder.previousMessage.setText("");
                }
            }
        }

        return view;
    }
}
