/*
 * Chooses which chat-bubble renderer draws each MessageDB and gives every created view holder the
 * chat room's message listener. The constructor registers one prototype instance per renderer
 * class, then asynchronously loads the first stored account to learn the current user's id.
 * getPrototypeClass compares each message's sender uid with that id to pick a Sent or Received
 * variant, then narrows the choice by deletion, message type and task metadata. Every class the
 * chooser can return has a prototype in the registered list.
 */
package com.syvavia.thread_.renderer.builder;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.common.renderer.BaseRendererBuilder;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.thread_.renderer.CommendationRenderer;
import com.syvavia.thread_.renderer.DeletedRenderer;
import com.syvavia.thread_.renderer.EventRenderer;
import com.syvavia.thread_.renderer.ReceivedAckRenderer;
import com.syvavia.thread_.renderer.ReceivedAudioRenderer;
import com.syvavia.thread_.renderer.ReceivedFileRenderer;
import com.syvavia.thread_.renderer.ReceivedFormRenderer;
import com.syvavia.thread_.renderer.ReceivedImageRenderer;
import com.syvavia.thread_.renderer.ReceivedStickerRenderer;
import com.syvavia.thread_.renderer.ReceivedTaskRenderer;
import com.syvavia.thread_.renderer.ReceivedTextRenderer;
import com.syvavia.thread_.renderer.ReceivedUnknownRenderer;
import com.syvavia.thread_.renderer.SentAckRenderer;
import com.syvavia.thread_.renderer.SentAudioRenderer;
import com.syvavia.thread_.renderer.SentFileRenderer;
import com.syvavia.thread_.renderer.SentFormRenderer;
import com.syvavia.thread_.renderer.SentImageRenderer;
import com.syvavia.thread_.renderer.SentStickerRenderer;
import com.syvavia.thread_.renderer.SentTaskRenderer;
import com.syvavia.thread_.renderer.SentTextRenderer;
import com.syvavia.thread_.renderer.SentUnknownRenderer;
import com.syvavia.thread_.renderer.UnreadMessagesRenderer;
import com.syvavia.thread_.renderer.common.MessageListener;
import com.syvavia.thread_.view.ChatRoomView;
import com.google.common.base.Objects;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererViewHolder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MessageRendererBuilder extends BaseRendererBuilder<MessageDB> {

    /**
     * Listener from the chat room view, pushed into each renderer as its view holder is built.
     */
    private final ChatRoomView.MessageListener messageListener;
    /**
     * Current user's id, filled in by the async account lookup. It stays null until that lookup
     * emits, and while it is null every message compares unequal to it and is classed as received.
     */
    private String uid;

    public MessageRendererBuilder(final Realm realm, ChatRoomView.MessageListener messageListener) {
        this.messageListener = messageListener;
        // Prototypes are registered before the async lookup starts, so they are in place even
        // before uid is known.
        setPrototypes(getMessagePrototypes());
        // Only the first emitted account is taken. Its handler stores the user id and then closes
        // the realm passed to this constructor, so the caller hands that realm over here.
        AccountDBGetter.with().first()
                .getAsync(realm)
                .first()
                .subscribe(new BaseObserver<AccountDB>() {
                    @Override
                    public void onNext(AccountDB accountDB) {
                        uid = accountDB.getUser().get_id();
                        RealmLogger.closeRealm(realm);
                    }
                });
    }

    @Override
    protected RendererViewHolder buildRendererViewHolder() {
        RendererViewHolder holder = super.buildRendererViewHolder();
        // Every prototype must implement MessageListener, otherwise this cast throws
        // ClassCastException when its holder is built.
        MessageListener renderer = (MessageListener) holder.getRenderer();
        renderer.setMessageListener(messageListener);
        return holder;
    }

    @Override
    protected Class getPrototypeClass(MessageDB content) {
        // A message whose uid is null throws NullPointerException here. Equality with the current
        // user's id decides sent versus received.
        boolean sentMessage = content.getUid().equals(uid);
        // A realm instance is held open only around the type lookup and is closed before the chain
        // runs.
        Realm realm = RealmLogger.getRealmInstance();
        MessageType messageType = MessageType.fromApiString(content.getType());
        RealmLogger.closeRealm(realm);
        // The order of tests matters. A null _id marks the unread-messages row whatever its type.
        // Commendations are checked before the sent or received split and before deletion, so a
        // deleted commendation still uses CommendationRenderer. Image and video share one
        // renderer, the task test matches only a task_create action carrying task data and is
        // tried after audio, and events use EventRenderer on both sides. For example, a message
        // with an _id, type TEXT and the current user's uid that is not deleted yields
        // SentTextRenderer; the same message from another user yields ReceivedTextRenderer.
        return content.get_id() == null ? UnreadMessagesRenderer.class
                : MessageType.COMMENDATION.equals(messageType) ? CommendationRenderer.class
                : sentMessage ?
                content.isDeleted() ? DeletedRenderer.class
                : MessageType.ACK.equals(messageType) ? SentAckRenderer.class
                : (MessageType.IMAGE.equals(messageType) || MessageType.VIDEO.equals(messageType)) ? SentImageRenderer.class
                : MessageType.STICKER.equals(messageType) ? SentStickerRenderer.class
                : MessageType.TEXT.equals(messageType) ? SentTextRenderer.class
                : MessageType.FILE.equals(messageType) ? SentFileRenderer.class
                : MessageType.AUDIO.equals(messageType) ? SentAudioRenderer.class
                : content.getMeta() != null && content.getMeta().getTaskDB() != null && Objects.equal("task_create", content.getMeta().getAction()) ? SentTaskRenderer.class
                : MessageType.FORM.equals(messageType) ? SentFormRenderer.class
                : MessageType.EVENT.equals(messageType) ? EventRenderer.class
                : SentUnknownRenderer.class
                : (content.isDeleted()) ? DeletedRenderer.class
                : MessageType.ACK.equals(messageType) ? ReceivedAckRenderer.class
                : (MessageType.IMAGE.equals(messageType) || MessageType.VIDEO.equals(messageType)) ? ReceivedImageRenderer.class
                : MessageType.STICKER.equals(messageType) ? ReceivedStickerRenderer.class
                : MessageType.TEXT.equals(messageType) ? ReceivedTextRenderer.class
                : MessageType.FILE.equals(messageType) ? ReceivedFileRenderer.class
                : MessageType.AUDIO.equals(messageType) ? ReceivedAudioRenderer.class
                : content.getMeta() != null && content.getMeta().getTaskDB() != null && Objects.equal("task_create", content.getMeta().getAction()) ? ReceivedTaskRenderer.class
                : MessageType.FORM.equals(messageType) ? ReceivedFormRenderer.class
                : MessageType.EVENT.equals(messageType) ? EventRenderer.class
                : ReceivedUnknownRenderer.class;
    }

    /**
     * Builds one instance of each of the 22 renderer classes that getPrototypeClass can return, so
     * a new branch there needs a matching entry here.
     */
    private List<Renderer<MessageDB>> getMessagePrototypes() {
        List<Renderer<MessageDB>> renderList = new ArrayList<>();
        renderList.add(new UnreadMessagesRenderer());
        renderList.add(new DeletedRenderer());
        renderList.add(new ReceivedAckRenderer());
        renderList.add(new ReceivedImageRenderer());
        renderList.add(new ReceivedStickerRenderer());
        renderList.add(new ReceivedTextRenderer());
        renderList.add(new ReceivedUnknownRenderer());
        renderList.add(new ReceivedFileRenderer());
        renderList.add(new ReceivedAudioRenderer());
        renderList.add(new ReceivedTaskRenderer());
        renderList.add(new ReceivedFormRenderer());
        renderList.add(new SentAckRenderer());
        renderList.add(new SentImageRenderer());
        renderList.add(new SentStickerRenderer());
        renderList.add(new SentTextRenderer());
        renderList.add(new SentUnknownRenderer());
        renderList.add(new SentFileRenderer());
        renderList.add(new SentAudioRenderer());
        renderList.add(new SentTaskRenderer());
        renderList.add(new SentFormRenderer());
        renderList.add(new EventRenderer());
        renderList.add(new CommendationRenderer());
        return renderList;
    }
}
