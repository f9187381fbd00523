package com.syvavia.form.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.Models.Form;
import com.syvavia.Models.ThreadDB;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.thread_.view.ChatRoomView;
import com.syvavia.thread_.view.ComposeView;
import com.octo.android.robospice.SpiceManager;

import timber.log.Timber;

/**
 * The Comments tab of an open form: the chat of the form's comment group (its discussion thread),
 * with the usual compose bar. Attachments picked in the bar return to the hosting activity, which
 * uploads them into this thread.
 */
public class FormCommentFragment extends EkoFragment {

    private static final String FORM_ID = "form_id";

    @Bind(R.id.chat_room) ChatRoomView chatRoom;
    @Bind(R.id.compose) ComposeView compose;
    @Bind(R.id.send_fab_menu) FloatingActionMenu sendFab;
    @Bind(R.id.send_text_fab) FloatingActionButton sendTextFab;
    @Bind(R.id.send_task_fab) FloatingActionButton sendTaskFab;

    /**
     * True once the chat is set up; the pager may call in before the view exists.
     */
    private boolean chatReady;
    private boolean currentTab;

    public static FormCommentFragment newInstance(String formId) {
        Bundle bundle = new Bundle();
        bundle.putString(FORM_ID, formId);
        FormCommentFragment fragment = new FormCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_form_comment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatReady = false;
        String formId = getArguments().getString(FORM_ID);
        ThreadDB thread = Form.findById(getRealm(), formId) == null ? null : Form.findThread(getRealm(), formId);
        if (thread == null) {
            Timber.w("form %s has no comment thread", formId);
            return;
        }
        SpiceManager spiceManager = initSpiceManager(new SpiceManager(RpcService.class));
        String uid = AccountDBGetter.with().first().get().getUser().get_id();

        sendFab.setMenuButtonColorNormal(CustomNetworkValues.ActionColor());
        sendFab.setMenuButtonColorPressed(CustomNetworkValues.ActionColor());
        // The same order as the thread screen: subscribe both views, then set them up.
        compose.setFabs(sendFab, sendTextFab, sendTaskFab);
        compose.subscribe(thread.get_id(), getRealm(), spiceManager);
        chatRoom.subscribe(thread.get_id(), getRealm(), spiceManager);
        chatRoom.setup(uid, null, thread.getMessageCount());
        compose.setup(getActivity(), uid, thread.getGid(), chatRoom.getVisualizer());
        chatReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentTab && chatReady) {
            chatRoom.markAsRead();
        }
    }

    /**
     * Told on every page change whether this tab is now the one shown; showing it marks the
     * comments read.
     */
    public void addCurrentTab(boolean current) {
        currentTab = current;
        if (current && chatReady) {
            chatRoom.markAsRead();
        }
    }

    /**
     * Closes the sticker keyboard and resets the bar's icons; the typed text stays.
     */
    public void clearComposeView() {
        if (chatReady) {
            compose.clearSelected();
        }
    }
}
