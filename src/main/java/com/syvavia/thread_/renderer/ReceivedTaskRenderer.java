/*
 * Renders a received task message. render draws the shared parts, then sets the task title and a
 * due-date line from the message's task metadata. It also picks a bubble background by whether
 * sender info is shown. Tapping the bubble passes the message to the listener.
 */
package com.syvavia.thread_.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.MessageDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;

/**
 * Renders a task message received from someone else.
 */
public class ReceivedTaskRenderer extends ReceivedMessageRenderer<MessageDB> {

  @Bind(R.id.bubble) RelativeLayout bubble;

  @Bind(R.id.file_name) TextView taskTitle;
  @Bind(R.id.file_size) TextView duedate;
  @Bind(com.syvavia.R.id.icon) ImageView icon;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_task_someone, parent, false);
  }

  @Override public void render() {
    super.render();
    renderFile(getContent());
    renderBubble(getContent());
  }

  private void renderFile(MessageDB content) {
    // The meta and task entries are read without null checks, so every message routed here must
    // carry them.
    taskTitle.setText(content.getMeta().getTaskDB().getTaskTitle());
    // A due date of 0 counts as unset and hides the line with INVISIBLE, which keeps its space.
    // Any other value is formatted by DateFormatter and prefixed with a fixed English label.
    if(content.getMeta().getTaskDB().getDueDate() != 0){
      duedate.setText("Due date: "+DateFormatter.taskDateFormat(content.getMeta().getTaskDB().getDueDate()));
      duedate.setVisibility(View.VISIBLE);
    }else{
      duedate.setVisibility(View.INVISIBLE);
    }
  }

  private void renderBubble(MessageDB content) {
    // Messages showing sender info get the tailed bubble; the others get the plain one.
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_someone);
    }
  }

  @OnClick(R.id.bubble) void onClick() {
    // Taps are ignored while no listener is set.
    if (messageListener != null) messageListener.onClick(getContent());
  }
}
