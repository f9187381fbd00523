/*
 * Renders chat search hits, where a hit matches either a group name or a thread name. The base
 * constructor asks getHighlightTextViews for both name views. shouldHighlight then narrows that to
 * the one view named by the hit's resultType, so the other name and the message text are set as
 * plain text. A click on a group hit in an ordinary group opens its workspace once the group is
 * loaded from Realm or the network. Every other hit falls back to opening the thread.
 */
package com.syvavia.search.renderer;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.intent.OpenWorkspaceIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.search.model.SearchMessageData;
import com.syvavia.thread_.model.Data;
import com.google.common.collect.Sets;
import com.octo.android.robospice.SpiceManager;
import com.trello.rxlifecycle.ActivityLifecycleProvider;

import java.util.Set;

import rx.Observable;

public class ChatSearchRenderer extends SearchRenderer {

   public ChatSearchRenderer(String highlightTerms) {
      super(highlightTerms);
   }

   /**
    * Called from the SearchRenderer constructor, before this class's own construction runs, so it
    * returns constants only.
    */
   @Override protected Set<Integer> getHighlightTextViews() {
      return Sets.newHashSet(ResultType.GROUP.viewId, ResultType.THREAD.viewId);
   }

   /**
    * Ignores the base set: only the view tied to the hit's resultType is highlighted. For
    * resultType "thread", only the thread name view matches. For null or unknown values, fromApi
    * yields GROUP, so only the group name view matches. The message data view never matches here,
    * so renderMessageData always takes its plain-text branch without the author prefix.
    */
   @Override protected boolean shouldHighlight(TextView tv, String text) {
      int id = tv.getId();
      SearchMessageData data = getContent();
      ResultType resultType = ResultType.fromApi(data.getResultType());
      return resultType.viewId == id;
   }

   @Override public void onMessageClick() {
      SearchMessageData data = getContent();
      GroupType groupType = GroupType.fromApiString(data.getGroupType());

      // Fast-chat and announcement groups are not opened as workspaces; their group hits go to the
      // thread like thread hits do.
      boolean isFastChat = GroupType.FAST_CHAT_GROUPS.contains(groupType.getId());
      ResultType resultType = ResultType.fromApi(data.getResultType());
      if (ResultType.GROUP.equals(resultType) && !isFastChat && !GroupType.ANNOUNCEMENT.equals(
            groupType)) {
         routeToWorkspace(data.getGroupId());
      } else {
         super.onMessageClick();
      }
   }

   /**
    * Does nothing when the context is not a BaseActivity, since the lifecycle provider, spice
    * manager and Realm all come from that activity.
    */
   private void routeToWorkspace(final String gid) {
      final Context context = getContext();
      if (context instanceof BaseActivity) {
         final BaseActivity activity = (BaseActivity) context;
         ActivityLifecycleProvider provider = activity.getProvider();

         // The activity supplies the SpiceManager that Data.get uses for the network fetch.
         SpiceManager manager = activity.initSpiceManager(new SpiceManager(RpcService.class));

         Observable<GroupDB> local = GroupDBGetter.with().
               _idEqualTo(gid)
               .getAsync(activity.getRealm());

         // Drops network results that are not valid Realm objects, so that source emits nothing
         // for them.
         Observable<GroupDB> network = Data.get(manager, GroupDB.class, gid)
               .filter(RealmUtil.filterValidRealmObject());

         // Opens the workspace with whichever source (local or network) emits first
         Observable.amb(local, network)
               .compose(provider.bindToLifecycle())
               .subscribe(new BaseObserver<GroupDB>() {
                  // The workspace is opened by gid, not by the emitted object, which only signals
                  // that the group is available. bindToLifecycle above ends the subscription with
                  // the activity, so no intent starts after it is gone.
                  @Override public void onNext(GroupDB groupDB) {
                     OpenWorkspaceIntent intent = new OpenWorkspaceIntent(context, gid);
                     context.startActivity(intent);
                  }
               });
      }
   }

   /**
    * Links each API resultType string to the text view that holds the matched name.
    */
   private enum ResultType {
      GROUP("group", R.id.search_message_group_name_text_view),
      THREAD("thread", R.id.search_message_thread_name_text_view);

      private final String apiKey;
      @IdRes private final int viewId;

      ResultType(String apiKey, @IdRes int viewId) {
         this.apiKey = apiKey;
         this.viewId = viewId;
      }

      /**
       * Compares with value.apiKey.equals, so a null argument returns false for every constant and
       * reaches the GROUP fallback.
       */
      static ResultType fromApi(@Nullable String apiKey) {
         for (ResultType value : values()) {
            if (value.apiKey.equals(apiKey)) {
               return value;
            }
         }
         return GROUP;
      }
   }
}
