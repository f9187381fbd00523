/*
 * Shows a user's profile fields as a vertical list inside a NestedScrollView, with a footer that
 * switches between a shortened list and the full list. create stores the scroll parent, user,
 * Realm and size limit, then builds the data. Each profile field defined on the current account's
 * network is looked up by its id in the user's extra-data JSON and kept when its value is
 * non-empty. When there are more entries than the limit, only the first ones are shown, with a
 * show-all footer. Each footer click installs a new adapter, and collapsing scrolls the parent
 * back to the top.
 */
package com.syvavia.UserProfile.dynamicProfileView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.UserProfileFieldDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.RecyclerViewHeaderFooterAdapter;
import com.syvavia.realm.AccountDBGetter;
import com.google.common.base.Objects;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * custom recyclerview
 * that handle showall button and recyclerview for the user information
 */
public class DynamicProfileRecyclerView extends RecyclerView implements DynamicProfileFooterView.OnFooterClickListener{
    /**
     * After the first footer click, isCollapsed is false while the full list is shown and true
     * while the shortened list is shown.
     */
    boolean isCollapsed = false;
    /**
     * True until the first footer click. It is needed because isCollapsed starts false even though
     * the list first opens shortened, so the first click has to expand whatever isCollapsed says.
     */
    boolean isFirstTime = true;
    UserDB userDB;
    Realm realm;
    List<DynamicProfileIntermediary.DisplayData> fullSizeData;
    /**
     * minimizedData is a subList view over the first minimizedSize entries of fullSizeData. It is
     * only set when the full list is longer than that, which is the only case in which a footer is
     * shown and can be clicked.
     */
    List<DynamicProfileIntermediary.DisplayData> minimizedData;
    NestedScrollView parentView;
    /**
     * Defaults to 3 and is replaced by the value passed to create.
     */
    int minimizedSize = 3;
    public DynamicProfileRecyclerView(Context context) {
        super(context);
    }

    public DynamicProfileRecyclerView(Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicProfileRecyclerView(Context context,
        @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before the list shows anything, because no adapter is set until
     * presentDynamicProfileView runs.
     */
    public void create(NestedScrollView parentView, UserDB user, Realm realm, int minimizedSize){
        this.parentView = parentView;
        this.userDB = user;
        this.realm = realm;
        this.minimizedSize = minimizedSize;
        presentDynamicProfileView();
    }


    private void presentDynamicProfileView() {
        fullSizeData = new ArrayList<>();
        // When the network or its field list is null, the method falls through without setting any
        // adapter.
        NetworkDB networkDB = AccountDBGetter.with().first().get().getNetwork();
        if (networkDB != null && networkDB.getUserProfileFields() != null) {
            JSONObject extraData = null;
            String extraDatasString = userDB.getExtraData();
            // A null extra-data string leaves extraData null, so no field is added. Text that
            // fails to parse becomes an empty object, which also yields no entries.
            if (extraDatasString != null) {
                try {
                    extraData = new JSONObject(extraDatasString);
                } catch (Exception e) {
                    Log.e("ERROR", "", e);
                    extraData = new JSONObject();
                }
            }

            for (UserProfileFieldDB userProfileFieldDB : networkDB.getUserProfileFields()) {
                String key = userProfileFieldDB.getName();
                String type = userProfileFieldDB.getType();

                if (extraData != null) {
                    String value = extraData.optString(userProfileFieldDB.get_id());
                    // optString returns an empty string for an id missing from the JSON, so
                    // unfilled fields are skipped. Example: fields A, B and C, with extra data
                    // holding only A's id, give a one-entry list.
                    if (!Objects.equal(value, "")){
                        DynamicProfileIntermediary.DisplayData displayData = new DynamicProfileIntermediary.DisplayData(key,value,type,false);
                        fullSizeData.add(displayData);
                    }
                }
            }

            // Scrolling is left to the enclosing NestedScrollView.
            setNestedScrollingEnabled(false);

            // Example: with minimizedSize 3 and 5 entries, rows 0 to 2 are shown with a show-all
            // footer. With exactly 3 entries, all of them are shown and no footer is added.
            if (fullSizeData.size() > minimizedSize){
                minimizedData = fullSizeData.subList(0,minimizedSize);
                setRecyclerViewAdapter(minimizedData,true,false);
            }else{
                setRecyclerViewAdapter(fullSizeData,false,false);
            }
        }

    }

    /**
     * The click sequence is: first click shows the full list as show-less; second click shows the
     * short list as show-all and scrolls up; the third click expands again, and so on. The footer
     * text and arrow always match the state set here.
     */
    @Override public void onFooterClick() {
        if (isFirstTime){
            setRecyclerViewAdapter(fullSizeData,true,true);
            isCollapsed = false;
            isFirstTime = false;
        }else {
            if (!isCollapsed){
                setRecyclerViewAdapter(minimizedData,true,false);
                isCollapsed = true;
                scrollToTop();
            }else {
                setRecyclerViewAdapter(fullSizeData,true,true);
                isCollapsed = false;
            }
        }
    }

    /**
     * Builds a fresh intermediary, layout manager and header/footer adapter on every call instead
     * of updating the old ones. isExpanded selects the show-less text with an up arrow, or the
     * show-all text with a down arrow. This view registers itself as the footer's listener, which
     * is how clicks reach onFooterClick.
     */
    private void setRecyclerViewAdapter(List<DynamicProfileIntermediary.DisplayData> datas, boolean displayFooter, boolean isExpanded){
        DynamicProfileIntermediary dynamicProfileIntermediary = new DynamicProfileIntermediary(getContext(),datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(
                linearLayoutManager,
                dynamicProfileIntermediary
        );
        if (displayFooter){
            DynamicProfileFooterView dynamicProfileFooterView = new DynamicProfileFooterView(getContext(),this);
            adapter.addFooter(dynamicProfileFooterView.getView());
            dynamicProfileFooterView.getTextView().setText(isExpanded ? getContext().getString(R.string.profile_personal_information_show_less_button) : getContext().getString(R.string.profile_personal_information_show_all_button));
            dynamicProfileFooterView.getArrowImage().setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);

        }
        setLayoutManager(linearLayoutManager);
        setAdapter(adapter);
    }

    /**
     * The scroll is posted to the parent's message queue, so it runs after onFooterClick has
     * returned from swapping in the shortened adapter.
     */
    private void scrollToTop(){

        parentView.post(new Runnable() {
            public void run() {
                parentView.smoothScrollTo(0, 0);
            }
        });
    }
}
