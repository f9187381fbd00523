/*
 * Renders message search hits with only the message body view eligible for highlighting. Group and
 * thread names keep plain text through the base shouldHighlight check.
 */
package com.syvavia.search.renderer;

import com.syvavia.eko.R;
import com.google.common.collect.Sets;

import java.util.Set;

public class MessageSearchRenderer extends SearchRenderer {

   public MessageSearchRenderer(String highlightTerms) {
      super(highlightTerms);
   }

   @Override protected Set<Integer> getHighlightTextViews() {
      return Sets.newHashSet(R.id.search_message_data_text_view);
   }
}
