/*
 * Shows a user's commendation points, a per-type score list and ranking data, and passes rank and
 * collaboration results to a RankingListener. create stores the user and Realm, then initView
 * inflates the layout once, binds the views and starts the requests; later initView calls only
 * reapply theme colors. Four requests run independently: the status text fills the redeemable and
 * total labels, the per-user score fills the list and rewrites the total label, and the global
 * rank and the leaderboard scan feed the listener. The two buttons open the user's commendation
 * list or a redeem web page.
 */
package com.syvavia.UserProfile.commedationView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Commendation.UserCommendationsActivity;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Views.TintedProgressBar;
import com.google.common.base.Objects;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendationView extends RelativeLayout {

    /**
     * Set only by create. Every request and the redeem button read its id.
     */
    UserDB userDB;

    /**
     * Holds the inflated layout. It is non-null after the first initView, which prevents a second
     * inflate and a second round of requests.
     */
    View view;
    Realm realm;
    /**
     * The request callbacks call this without a null check, so setOnRankingListener has to run
     * before create.
     */
    RankingListener rankingListener;

    @Bind(R.id.redeem_text)                         TextView userRedeemablePointTextView;
    @Bind(R.id.total_point_textview)                TextView userTotalPointTextView;
    @Bind(R.id.thumbs_up_recylcerview)              RecyclerView commendationRecylclerView;
    @Bind(R.id.thumbs_up_redeem_button)             RelativeLayout redeemButtonContainer;
    @Bind(R.id.thummbsup_progressbar)               TintedProgressBar thumbsUpProgressBar;
    @Bind(R.id.error_textview)                      TextView errorTextView;
    @Bind(R.id.thumbs_up_header_textview)           TextView headerTextView;
    @Bind(R.id.view_all_textview)                   TextView viewAllTextView;
    @Bind(R.id.thumbs_up_imageview)                 ImageView thumbsupImageView;
    @Bind(R.id.relativeLayout4)                     View thumbsupUnderline;


    /**
     * Sets the user and Realm before initView, whose requests read both. A direct call to initView
     * needs them set as well.
     */
    public void create(UserDB userDB, Realm realm) {
        this.userDB = userDB;
        this.realm = realm;

        initView();
    }

    public CommendationView(Context context) {
        super(context);
    }

    public CommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommendationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void setOnRankingListener(RankingListener rankingListener) {
        this.rankingListener = rankingListener;
    }

    /**
     * Inflating with this view as root attaches the layout to it and returns the root, so view
     * ends up referring to the CommendationView itself.
     */
    public void initView() {


        if (view == null) {
             view = LayoutInflater.from(getContext()).inflate(R.layout.new_profile_commendation_view, this);
            ButterKnife.bind(this, view);
            getCommendationPoint();
            searchCurrentRanking();
        }

        // Runs on every call, so reapplying colors never repeats the requests.
        colorizeViews();

    }

    private void colorizeViews() {
        Colorizer.apply(ColorType.THEME_COLOR).toBackground().on(thumbsupUnderline);
        Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(headerTextView);
        Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(thumbsupImageView);
        Colorizer.apply(ColorType.ACTION_COLOR).toTextColor().on(viewAllTextView);

        Drawable ovalBackground = CustomNetworkAssetCreator.GenerateOvalBGActionColor(12);
        redeemButtonContainer.setBackground(ovalBackground);
    }

    @OnClick(R.id.thumbs_up_see_more_view)
    public void didClickThumbsupSeemore() {
        // Does nothing until create has supplied a user.
        if (userDB != null) {
            Intent intent = new Intent(getContext(), UserCommendationsActivity.class);
            intent.putExtra("com.syvavia.eko.USER_ID", userDB.get_id());
            getContext().startActivity(intent);
            Analytics.getInstance().sendEvent(getContext().getString(R.string.own_commendation_viewed));
        }
    }


    @OnClick(R.id.thumbs_up_redeem_button)
    public void didClickRedeem() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // The user id fills the %s placeholder after the host, so userDB must already be set.
        intent.putExtra("com.syvavia.eko.URL",
                String.format(CustomNetworkValues.HTTPServerHost() + "/commendation/redeem?id=%s&v=1", userDB.get_id()));
        getContext().startActivity(intent);
    }

    public void getCommendationPoint() {

        User user = new User(realm, userDB);

        user.getCommendationStatus(new User.CallbackWithString() {
            @Override
            public void run(String result) {
                // For a result such as "Total: 12\nlabel: 5", userPoint is "12" and
                // redeemablePoint is "5". Any result lacking "Total" takes the error branch.
                if (result.contains("Total")) {
                    Log.e("COMMEND", "result: " + result);
                    // First line holds the total, second line the redeemable points, each as "label: value".
                    String redeemablePoint = result.split("\\n")[1].split(":")[1].trim();
                    String userPoint       =  result.split("\\n")[0].split(":")[1].trim();
                    userRedeemablePointTextView.setText(getContext().getString(R.string.profile_commendation_redeem_point, redeemablePoint));
                    userTotalPointTextView.setText(getContext().getString(R.string.profile_commendation_other_total_point, userPoint));
                    // Reports the total as a ranking point with no rank. The leaderboard scan may
                    // report again, this time with a rank.
                    rankingListener.onRankingCalculate(userPoint, null, false);
                    errorTextView.setVisibility(View.GONE);
                } else {
                    // If the score request succeeds after this, hackTotalTime shows the total
                    // label again.
                    errorTextView.setVisibility(View.VISIBLE);
                    redeemButtonContainer.setVisibility(View.GONE);
                    userTotalPointTextView.setVisibility(View.GONE);
                    thumbsUpProgressBar.setVisibility(View.GONE);

                }

            }
        });

        // Only the first element of a non-empty array is used. On error, on an empty or non-array
        // result, or on a JSONException, this request leaves the progress bar as it is.
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getScoreForUser", userDB.get_id(), new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                Log.e("COMMEND", "error: " + errorMessage);

            }

            @Override
            public void result(Object value) {
                if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {

                    try {
                        JSONObject jsonData = ((JSONArray) value).getJSONObject(0);
                        // The adapter takes its item count from the type list, not from jsonData,
                        // so types missing from jsonData show 0.
                        CommendationProfileRecyclerViewAdapter commendationProfileRecyclerViewAdapter  = new CommendationProfileRecyclerViewAdapter(getContext(), realm, jsonData);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

                        commendationRecylclerView.setLayoutManager(linearLayoutManager);
                        commendationRecylclerView.setAdapter(commendationProfileRecyclerViewAdapter);

                        thumbsUpProgressBar.setVisibility(View.GONE);

                        // Overwrites the total label set from the status text; whichever callback
                        // runs last decides what it shows.
                        hackTotalTime(jsonData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        });

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("unlock.getGlobalRank", userDB.get_id(), new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                Log.e("COMMEND", "error: " + errorMessage);
                // On error the listener gets empty strings, not nulls.
                rankingListener.onCollaborationPointCalculate("", "", true);
            }

            @Override
            public void result(Object value) {
                // Any other result type calls no listener method. optString gives empty strings
                // for a missing score or rank.
                if (value instanceof JSONObject) {
                    Log.e("COMMEND", "cp: " + value);
                    JSONObject response = (JSONObject) value;
                    rankingListener.onCollaborationPointCalculate(response.optString("score"), response.optString("rank"), false);
                }

            }
        });
    }

    private void searchCurrentRanking() {


        // Called with no parameters; the result is scanned for the current user's entry.
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getLeaderboardUsers", new Object[0], new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                rankingListener.onRankingCalculate(null, null, true);
            }

            @Override
            public void result(Object value) {
                if (value instanceof JSONArray) {
                    JSONArray rs = (JSONArray) value;
                    // The result is an array of arrays of entries, and items that are not arrays
                    // are skipped. The listener is called once per matching entry and once per
                    // failing entry, and not at all when nothing matches.
                    for (int i = 0; i < rs.length(); i++) {
                        JSONArray rsItem = rs.optJSONArray(i);
                        if (rsItem != null)
                            for (int j = 0; j < rsItem.length(); j++) {

                                try {
                                    JSONObject jsonObject = rsItem.getJSONObject(j);
                                    // A non-object entry or a missing "user", "_id", "score" or "rank"
                                    // throws JSONException. That reports an error to the listener, but
                                    // the scan goes on with the next entry.
                                    if (Objects.equal(jsonObject.getJSONObject("user").getString("_id"), userDB.get_id())) {
                                        String score = jsonObject.getString("score");
                                        String rank = jsonObject.getString("rank");
                                        rankingListener.onRankingCalculate(score, rank, false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    rankingListener.onRankingCalculate(null, null, true);
                                }

                            }
                    }

                } else {
                    rankingListener.onRankingCalculate(null, null, true);
                }

            }
        });
    }

    /**
     * With sent 30 and total 230, the label shows (230 - 30) / 50 = 4. Missing keys count as 0,
     * and the division truncates toward zero.
     */
    private void hackTotalTime(JSONObject jsonData) {
        int sent = jsonData.optInt("sent");
        int total = jsonData.optInt("total");

        int hackTotalTime = (total - sent) / 50;

        userTotalPointTextView.setText(getContext().getString(R.string.profile_commendation_total_time, hackTotalTime));
        userTotalPointTextView.setVisibility(View.VISIBLE);

    }

    /**
     * When isError is true, point and rank carry nothing useful: nulls from the ranking paths and
     * empty strings from the collaboration path.
     */
    public interface RankingListener {
        public void onCollaborationPointCalculate(String point, String rank, boolean isError);
        public void onRankingCalculate(String point, String rank, boolean isError);
    }
}
