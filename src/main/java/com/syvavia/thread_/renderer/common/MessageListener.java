/*
 * Lets a renderer receive the chat room's message listener after construction.
 */
package com.syvavia.thread_.renderer.common;

import com.syvavia.thread_.view.ChatRoomView;

public interface MessageListener {
    void setMessageListener(ChatRoomView.MessageListener messageListener);
}
