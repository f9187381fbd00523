/*
 * Runs the home "recents" screen: a tabbed pager, a floating create button that opens a sheet of
 * create actions, and two banners for pending form counts and tasks assigned to the user.
 * `onViewCreated` wires the pager, theme colors and sheet, then starts the task-count request and
 * the form-inbox subscription. `onResume` registers for session events and reloads network groups,
 * and `onPause` unregisters. A session-connected event repeats the group reload, the broadcast
 * check, the inbox subscription and the task count. The create handlers all hide the sheet, so
 * they depend on `initCreateButton` having run first.
 */
package com.syvavia.recents.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BlockNotificationActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.eko.Views.AnimatedFabFrameLayout;
import com.syvavia.eko.Views.TextAndIconActionMenu;
import com.syvavia.eko.intent.NewDirectMessageIntent;
import com.syvavia.eko.intent.NewGroupChatIntent;
import com.syvavia.eko.intent.NewWorkspaceStep1Intent;
import com.syvavia.eko.intent.OpenBroadcastIntent;
import com.syvavia.eko.intent.OpenNotificationIntent;
import com.syvavia.eko.intent.OpenSelectFormIntent;
import com.syvavia.eko.intent.TaskCreateIntent;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.manager.FormManager;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.syvavia.integration.IntegrationPointIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.recents.adapter.RecentPagerAdapter;
import com.syvavia.recents.request.GetAllNetworkGroupsRequest;
import com.syvavia.search.intent.HomeSearchIntent;
import com.google.common.base.Optional;
import com.gordonwong.materialsheetfab.DimOverlayFrameLayout;
import com.gordonwong.materialsheetfab.animations.EkoMaterialSheetFab;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class RecentFragment extends EkoFragment {
    /**
     * Set by RecentFragment$$ViewBinder.bind and set to null by its unbind, so these view fields
     * hold values only while the view exists.
     */
    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.overlay)
    DimOverlayFrameLayout overlay;

    @Bind(R.id.create_button)
    FloatingActionButton createButton;

    @Bind(R.id.create_layout2)
    LinearLayout createLayout;

    @Bind(R.id.animation_layout)
    AnimatedFabFrameLayout animationLayout;

    @Bind(R.id.create_card)
    CardView createCard;

    @Bind(R.id.broadcast_sheet)
    RelativeLayout broadcastSheet;

    @Bind(R.id.form_sheet)
    RelativeLayout formSheet;

    @Bind(R.id.task_sheet)
    RelativeLayout taskSheet;

    @Bind(R.id.pendingCountView)
    View pendingCountView;

    @Bind(R.id.pendingCount)
    TextView pendingCount;

    @Bind(R.id.arrowRight)
    ImageView arrowRight;

    @Bind(R.id.pending_task_container)
    View pendingTaskContainer;

    @Bind(R.id.pending_task_count)
    TextView pendingTaskTextview;

    /**
     * Absent until `onCreateOptionsMenu` runs, so an `updateSearch` from `onResume` before the
     * menu exists does nothing.
     */
    private Optional<MenuItem> searchMenu = Optional.absent();

    private RecentPagerAdapter adapter;
    private EkoMaterialSheetFab<AnimatedFabFrameLayout> sheet;
    /**
     * Kept so a repeated `subscribeFormInbox`, for example after a session event, can drop the
     * earlier subscription before adding a new one.
     */
    private Subscription formInboxSubscription;

    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_recents;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.adapter = new RecentPagerAdapter(getContext(), getRealm());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // The tab strip is GONE when `isShowWorkspaceTab` returns true, and VISIBLE otherwise.
        tabs.setVisibility(CustomNetworkValues.isShowWorkspaceTab()?View.GONE:View.VISIBLE);
        tabs.setSelectedTabIndicatorColor(CustomNetworkValues.ActionColor());
        // Unselected tabs use inactive_color, while the selected tab's text and indicator both use
        // the network action color.
        tabs.setTabTextColors(getResources().getColor(R.color.inactive_color),CustomNetworkValues.ActionColor());
        createButton.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
        initCreateButton();
        getTasksUnreadCount();
        subscribeFormInbox();
    }

    private void initCreateButton() {

        int sheetColor = getResources().getColor(R.color.dialog_bg);


         // The same dialog background color is passed for both color arguments.
         sheet = new EkoMaterialSheetFab<>
                (animationLayout, createCard, overlay, sheetColor, sheetColor);

        // Each intent returned for ACTION_HOME becomes one extra row, appended to `createLayout`
        // after the rows already in the layout.
        List<IntegrationPointIntent> intents =
                IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.ACTION_HOME, createCard);
        for (final IntegrationPointIntent intent : intents) {
            IntegrationPointComponent ipc = intent.getComponent();

            TextAndIconActionMenu menu = new TextAndIconActionMenu(getActivity());
            // An absent title or image is passed on as null.
            menu.setMenuText(ipc.getTitle().orNull());
            menu.setMenuIcon(ipc.getImage().orNull());
            createLayout.addView(menu);

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The integration's own click action runs first, and then the sheet closes,
                    // the same order the built-in create handlers use.
                    intent.callOnClick();
                    sheet.hideSheet();
                }
            });
        }
        // Runs after the sheet exists. Only the broadcast row depends on data, and the form and
        // task rows are simply shown.
        validateBroadcastSheet();
        validateFormSheet();
        validateTaskSheet();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in `onPause`, so session events arrive only while the
        // fragment is resumed.
        SessionConnectedEventBus.getInstance().register(this);

        loadAllNetworkGroups();
        updateSearch();
    }

    private void updateSearch() {
        if (searchMenu.isPresent()) {
            searchMenu.get().setVisible(!CustomNetworkValues.isHomeSearchDisabled());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_recent, menu);

        ((HomeActivity2)getActivity()).colorizeIcons();
        // `fromNullable` keeps `searchMenu` absent if menu_recent has no search item, which keeps
        // `updateSearch` a no-op.
        searchMenu = Optional.fromNullable(menu.findItem(R.id.action_home_search));
        updateSearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;

        int id = item.getItemId();
        FragmentActivity activity = getActivity();

        if (R.id.action_notification_setting == id) {
            if (NotificationsUtils.isNotificationEnabled(activity)) {
                activity.startActivity(new OpenNotificationIntent(activity));
            } else {
                Intent intent = new Intent(activity, BlockNotificationActivity.class);
                // onActivityResult reloads the network groups for every request code and result,
                // this one included.
                activity.startActivityForResult(intent, HomeActivity2.REQ_SETTING_NOTIFICATION);
            }
            selected = true;
        } else if (R.id.action_home_search == id) {
            startActivity(new HomeSearchIntent(activity));
            selected = true;
        } else {
            // Any other item falls through to the parent class's handling and its return value.
            selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionConnectedEventBus.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The create handlers all use request code 0, so returning from any of those screens also
        // triggers this reload.
        loadAllNetworkGroups();
    }

    @OnClick(R.id.direct_sheet)
    public void onCreateDirectMessage() {
        Intent intent = new NewDirectMessageIntent(getActivity());
        // Request code 0 is shared by every create screen, and the result only matters because it
        // triggers the reload in `onActivityResult`.
        startActivityForResult(intent, 0);
        sheet.hideSheet();
    }

    @OnClick(R.id.group_sheet)
    public void onCreateGroupChat() {
        Intent intent = new NewGroupChatIntent(getActivity());
        startActivityForResult(intent, 0);
        sheet.hideSheet();
    }

    @OnClick(R.id.workspace_sheet)
    public void onCreateWorkspace() {
        Intent intent = new NewWorkspaceStep1Intent(getActivity());
        startActivityForResult(intent, 0);
        sheet.hideSheet();
    }

    @OnClick(R.id.form_sheet)
    public void onCreateForm() {
        Intent intent =new OpenSelectFormIntent(getActivity());
        startActivityForResult(intent, 0);
        sheet.hideSheet();
    }

    @OnClick(R.id.broadcast_sheet)
    public void onCreateBroadcast() {
        Intent intent = new OpenBroadcastIntent(getActivity());
        startActivityForResult(intent, 0);
        sheet.hideSheet();
    }

    @OnClick(R.id.task_sheet)
    public void onCreateTask() {

        Analytics.getInstance().sendEvent("ClickCreateTask", "origin", "Plus Home Page");

        Intent intent = new TaskCreateIntent(getContext());
        // Unlike the other create actions, this one is started through the context and not for a
        // result, so coming back from it does not reload network groups.
        getContext().startActivity(intent);
        sheet.hideSheet();
    }


    private void validateBroadcastSheet() {

        AccountDB accountDB = AccountDBGetter.with().first().get();
        NetworkDB networkDB = accountDB.getNetwork();
        boolean broadcastEnable = false;
        // With no network on the account the row stays hidden. Otherwise both flags must be true:
        // if the network allows broadcast but `CustomNetworkValues` does not, the row is GONE.
        if (networkDB != null) {
            broadcastEnable = networkDB.isAllow_broadcast() && CustomNetworkValues.allowBroadcast();
        }

        broadcastSheet.setVisibility(broadcastEnable ? View.VISIBLE : View.GONE);
    }

    private void validateFormSheet() {
        formSheet.setVisibility(View.VISIBLE);
    }

    private void validateTaskSheet() {

        taskSheet.setVisibility(View.VISIBLE);
    }

    private void loadAllNetworkGroups() {
        // Builds a new SpiceManager on each call and sends GetAllNetworkGroupsRequest. No result
        // listener is attached here.
        RoboSpice.with(initSpiceManager(new SpiceManager(RpcService.class)))
                .execute(GetAllNetworkGroupsRequest.create());
    }

    /**
     * Named for EventBus's main-thread delivery, and runs for each session-connected event while
     * the fragment is registered.
     */
    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent evt) {
        loadAllNetworkGroups();
        validateBroadcastSheet();

        subscribeFormInbox();

        getTasksUnreadCount();
    }

    private void subscribeFormInbox() {

        // If no observable is returned, the previous inbox subscription, if any, stays in place.
        Observable<RealmResults<FormDB>> observable = Form.subscribeAllInbox(getRealm());
        if (observable != null) {
            if (formInboxSubscription != null) {
                formInboxSubscription.unsubscribe();
            }
            // `bindToLifecycle` ends the subscription with the fragment's lifecycle. `onNext`
            // ignores the results and only uses each inbox change as a cue to recount.
            formInboxSubscription = observable.compose(getProvider().<RealmResults<FormDB>>bindToLifecycle())
                    .subscribe(new BaseObserver<RealmResults<FormDB>>() {

                                   @Override
                                   public void onNext(RealmResults<FormDB> formDBs) {
                                       // Each inbox emission starts a fresh unread-count
                                       // subscription through `subscribePending`.
                                       subscribePending();
                                   }
                               }
                    );
        }
    }

    private void subscribePending() {
        FormManager.getFormsUnreadCountObservable()
                .compose(getProvider().<JSONObject>bindToLifecycle())
                .subscribe(new BaseObserver<JSONObject>() {

                    @Override
                    public void onNext(JSONObject formBadgeCount) {
                        // `optInt` yields 0 for a missing key, so a response with neither count
                        // hides the banner.
                        setPendingCount(formBadgeCount.optInt("pendingCount"), formBadgeCount.optInt("processingCount"));
                    }

                });
    }


    @OnClick(R.id.pendingCountView)
    public void onClickPending() {
        // Switching tabs only works when the host is HomeActivity2. In any other activity the
        // click does nothing.
        if (getActivity() instanceof HomeActivity2) {
            HomeActivity2 homeActivity = (HomeActivity2) getActivity();
            homeActivity.moveToFormTab();
        }
    }

    private void setPendingCount(int pendingNumber, int processingNumber) {

        // The banner hides only when both counts are 0. For example, (0, 3) still shows it, with
        // the text built from both numbers.
        if (pendingNumber == 0 && processingNumber == 0) {

            pendingCountView.setVisibility(View.GONE);
        } else {

            pendingCountView.setVisibility(View.VISIBLE);

            // The arrow is made visible here but is never hidden in this class.
            arrowRight.setVisibility(View.VISIBLE);
            SpannableStringBuilder word = Utilities.getRecentPageFormbar(getContext(), pendingNumber, processingNumber);
            pendingCount.setText(word, TextView.BufferType.SPANNABLE);
        }
    }

    private void getTasksUnreadCount() {

        // Calls v1/task.getAssignToMeCount and maps the RPC result to an Integer with
        // `RESULT_1_TO_INTEGER` before the UI sees it.
        RxJsonStream.get().rpc("v1/task.getAssignToMeCount").map(ModelFilters.RESULT_1_TO_INTEGER)
                .compose(getProvider().<Integer>bindToLifecycle())
                .subscribe(new BaseObserver<Integer>() {

                    @Override
                    public void onNext(Integer integer) {
                        // A count of zero or an error hides the container.
                        if (integer > 0) {
                            pendingTaskContainer.setVisibility(View.VISIBLE);
                            // The count is passed twice, once to choose the plural form and once
                            // as its format argument. For example, 3 becomes "3 " followed by the
                            // plural text, which then goes into the task_pending string.
                            String taskPlural = integer + " " + getResources().getQuantityString(R.plurals.tasks, integer, integer);
                            pendingTaskTextview.setText(getString(R.string.task_pending, taskPlural));
                        } else {
                            pendingTaskContainer.setVisibility(View.GONE);
                        }
                        super.onNext(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the container, just as a count of zero does.
                        pendingTaskContainer.setVisibility(View.GONE);
                        super.onError(e);
                    }

                });

    }

    @OnClick(R.id.pending_task_container)
    public void onClickPendingTask() {
        // Same host check as `onClickPending`, but this one moves to the task tab.
        if (getActivity() instanceof HomeActivity2) {
            HomeActivity2 homeActivity = (HomeActivity2) getActivity();
            homeActivity.moveToTaskTab();
        }
    }
}
