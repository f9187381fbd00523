/*
 * A placeholder view shown when a recent list is empty. It inflates its layout into itself and
 * switches between a chat-style message panel, used for chat and workspace with different text,
 * and a hub text. Every constructor inflates and binds before anything else; the attribute-taking
 * constructors then apply the XML flags. setRecentTypes changes the content at runtime, and show
 * toggles the whole view.
 */
package com.syvavia.recents.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.recents.model.RecentGroupTypes;

import timber.log.Timber;

public class ChatEmptyView extends RelativeLayout {

  @Bind(R.id.txt_empty_hub) TextView textEmptyHub;
  @Bind(R.id.empty_chat) View emptyChat;
  @Bind(R.id.empty_msg) TextView emptyMsg;

  public ChatEmptyView(Context context) {
    super(context);
    // Without attributes, nothing picks a state here, so the layout stays as inflated until
    // setRecentTypes is called.
    init();
  }

  public ChatEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    initAttributes(context, attrs);
  }

  public ChatEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    initAttributes(context, attrs);
  }

  @TargetApi(value = Build.VERSION_CODES.LOLLIPOP) public ChatEmptyView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
    initAttributes(context, attrs);
  }

  private void init() {
    inflate(getContext(), R.layout.recent_empty_layout, this);
    // Binding must follow the inflate, because the bound views are looked up among the children it
    // adds.
    ButterKnife.bind(this);
  }

  protected void initAttributes(Context context, AttributeSet attrs) {
    try {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatEmptyView);
      boolean isChat = a.getBoolean(R.styleable.ChatEmptyView_emptyChat, false);
      boolean isHub = a.getBoolean(R.styleable.ChatEmptyView_emptyHub, false);
      a.recycle();
      // emptyChat wins when both flags are set, and with neither flag the view also defaults to
      // the chat message.
      if (isChat) {
        showEmptyChat();
      } else if (isHub) {
        showEmptyHub();
      } else {
        showEmptyChat();
      }
    } catch (Exception ex) {
      Timber.e(ex, "");
    }
  }

  private void showEmptyChat() {
    textEmptyHub.setVisibility(GONE);
    emptyChat.setVisibility(VISIBLE);
    emptyMsg.setText(getContext().getString(R.string.general_empty_chat));
  }

  /**
   * Uses the same panel as the empty chat and changes only the message text.
   */
  private void showEmptyWorkspace() {
    textEmptyHub.setVisibility(GONE);
    emptyChat.setVisibility(VISIBLE);
    emptyMsg.setText(getContext().getString(R.string.general_empty_workspace));
  }

  /**
   * emptyMsg is left untouched, since its panel is hidden.
   */
  private void showEmptyHub() {
    textEmptyHub.setVisibility(VISIBLE);
    emptyChat.setVisibility(GONE);
  }

  public void setRecentTypes(RecentGroupTypes recentType) {
    // Chat types are checked first; a type that matches none of the three branches leaves the
    // current state unchanged.
    if (RecentGroupTypes.getChatType().contains(recentType)) {
      showEmptyChat();
    } else if (RecentGroupTypes.HUB.equals(recentType)) {
      showEmptyHub();
    } else if (RecentGroupTypes.WORKSPACE.equals(recentType)) {
      showEmptyWorkspace();
    }
  }

  public void show(boolean show) {
    // GONE hides the view and also frees its space in the parent layout.
    int visibility = show ? VISIBLE : GONE;
    setVisibility(visibility);
  }
}
