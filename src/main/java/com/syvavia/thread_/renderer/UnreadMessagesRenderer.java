package com.syvavia.thread_.renderer;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.MeasureUtil;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.thread_.renderer.common.BaseMessageRenderer;
import com.syvavia.thread_.renderer.common.MessageListener;
import com.syvavia.thread_.view.ChatRoomView;

/**
 * The "new messages" divider that MessageRendererAdapter puts after the last read message. Its
 * content is a copy of that read message with a null _id, so the count of new messages is the
 * thread's messages after that message's segment.
 */
public class UnreadMessagesRenderer extends BaseMessageRenderer<MessageDB> implements MessageListener {

    /**
     * The divider has no view built from a layout: it is a single centred line of text.
     */
    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        TextView divider = new TextView(parent.getContext());
        divider.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        divider.setGravity(Gravity.CENTER);
        int padding = MeasureUtil.dpToPx(parent.getContext(), 8);
        divider.setPadding(padding, padding, padding, padding);
        return divider;
    }

    @Override
    public void render() {
        super.render();
        MessageDB lastRead = getContent();
        ThreadDB thread = ThreadDBGetter.with()._idEqualTo(lastRead.getTid()).get();
        long count = thread == null ? 0 : Math.max(0, thread.getMessageCount() - 1 - lastRead.getThreadSegment());
        TextView divider = (TextView) getRootView();
        divider.setTextColor(CustomNetworkValues.ActionColor());
        divider.setText(getContext().getString(R.string.general_new_messages, count));
    }

    /**
     * The divider takes no clicks, so the listener is not kept.
     */
    @Override
    public void setMessageListener(ChatRoomView.MessageListener messageListener) {
    }
}
