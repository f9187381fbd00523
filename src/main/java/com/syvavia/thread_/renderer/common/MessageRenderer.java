/*
 * Tracks the message rendered just above, so a renderer can decide whether to show sender details.
 */
package com.syvavia.thread_.renderer.common;

import com.syvavia.Models.MessageDB;
import com.google.common.base.Optional;

public interface MessageRenderer {

    boolean showingSenderInfo(MessageDB currentContent);

    Optional<MessageDB> getPreviousContent();

    void setPreviousContent(MessageDB previousContent);
}
