/*
 * Fills one search result row: group name, thread name, message text with author, time and group
 * picture. The constructor splits the query into highlightTerms and asks getHighlightTextViews
 * which views may be highlighted. setUpView loads the highlight color. render then sends each text
 * through shouldHighlight. When it returns true, the text is set with its first match to any term
 * coloured; otherwise it is set as plain text. Subclasses change highlighting only through
 * getHighlightTextViews and shouldHighlight, and change click behaviour by overriding
 * onMessageClick.
 */
package com.syvavia.search.renderer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.GroupType;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.common.view.TextViews;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.search.model.SearchMessageData;
import com.google.common.base.Strings;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Renders a single message search result.
 */
public class SearchRenderer extends BaseRenderer<SearchMessageData> {

   /**
    * These fields are assigned by SearchRenderer$$ViewBinder and are null until bind runs.
    */
   @Bind(R.id.search_message_group_image_view) ImageView groupImage;
   @Bind(R.id.search_message_group_name_text_view) TextView groupName;
   @Bind(R.id.search_message_thread_name_text_view) TextView threadName;
   @Bind(R.id.search_message_data_text_view) TextView messageData;
   @Bind(R.id.search_message_time_text_view) TextView time;

   /**
    * Stays empty with the no-argument constructor, which also leaves textViewsToHighlight empty,
    * so nothing is highlighted.
    */
   private List<String> highlightTerms = Collections.emptyList();

   /**
    * Zero until setUpView runs.
    */
   private int highlightColor;
   private Set<Integer> textViewsToHighlight = Collections.emptySet();

   public SearchRenderer() {

   }

   /**
    * Calls the overridable getHighlightTextViews during construction, so overrides must not depend
    * on subclass fields.
    */
   public SearchRenderer(String highlightTerms) {
      this.highlightTerms = TextViews.splitOnWhitespace(highlightTerms);
      textViewsToHighlight = getHighlightTextViews();
   }

   protected Set<Integer> getHighlightTextViews() {
      return Collections.emptySet();
   }

   @Override
   protected View inflate(LayoutInflater inflater, ViewGroup parent) {
      return inflater.inflate(R.layout.view_search_message, parent, false);
   }

   @Override
   protected void setUpView(View rootView) {
      super.setUpView(rootView);
      // Resolved from the row's own context, so the colour follows that context's resources.
      highlightColor = ContextCompat.getColor(rootView.getContext(), R.color.AppPrimaryColor);
   }

   @Override
   public void render() {
      Context context = getContext();
      SearchMessageData data = getContent();

      GroupType groupType = GroupType.fromApiString(data.getGroupType());
      boolean isFastChat = GroupType.FAST_CHAT_GROUPS.contains(groupType.getId());

      renderText(groupName, data.getGroupName());
      renderText(threadName, data.getThreadName());

      // Fast-chat groups hide the thread name, though its text is still set above.
      threadName.setVisibility(isFastChat ? View.GONE : View.VISIBLE);

      renderMessageData(messageData, data);

      time.setText(DateFormatter.HomeViewDateFormat(data.getMessageLastActivity()));

      // The group type's profile icon shows while loading and replaces a failed or missing
      // picture.
      GlideUtil.load(context, data.getGroupPicture())
            .placeholder(groupType.getProfileIconResId())
            .error(groupType.getProfileIconResId())
            .into(groupImage);
   }

   /**
    * Either sets the text with its first matching term coloured, or sets it plain.
    */
   private void renderText(TextView tv, String text) {
      if (shouldHighlight(tv, text)) {
         TextViews.setTextAndHighlightFirstMatch(tv, text, highlightColor, highlightTerms);
      } else {
         tv.setText(text);
      }
   }

   protected boolean shouldHighlight(TextView tv, String text) {
      return textViewsToHighlight.contains(tv.getId());
   }

   /**
    * The author prefix is added only on the highlighted path. Author "x" with text "hi" gives "x:
    * hi". A null author becomes "", so the text appears with no separator.
    */
   private void renderMessageData(TextView tv, SearchMessageData data) {
      String author = Strings.nullToEmpty(data.getMessageAuthor());
      String text = data.getMessageData();
      if (shouldHighlight(tv, text)) {
         SpannableStringBuilder hlText =
               TextViews.highlightFirstMatch(text, highlightColor, highlightTerms);
         CharSequence finalText =
               TextUtils.concat(author, TextUtils.isEmpty(author) ? "" : ": ", hlText);
         tv.setText(finalText);
      } else {
         tv.setText(text);
      }
   }

   /**
    * Reached through the debounced listener from the binder. ChatSearchRenderer overrides this
    * method and delegates back here for thread hits.
    */
   @OnClick(R.id.search_message_layout)
   public void onMessageClick() {
      SearchMessageData data = getContent();
      Context context = getContext();
      OpenThreadIntent intent = new OpenThreadIntent(context).withId(data.getThreadId())
            .withMessageId(data.getMessageId());
      context.startActivity(intent);
   }
}
