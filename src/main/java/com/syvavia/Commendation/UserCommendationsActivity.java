package com.syvavia.Commendation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCommendationsActivity extends BaseActivity {
    private static final String TAG = UserCommendationsActivity.class.getSimpleName();

    boolean queried;
    FrameLayout frameLayout;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_commendations);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionConnectedEventBus.getInstance().register(this);
        query();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionConnectedEventBus.getInstance().unregister(this);
    }

    private void query() {
        if (!queried) {
            queried = true;
            progressBar.setVisibility(View.VISIBLE);
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getScoreForUser", getIntent().getStringExtra("com.syvavia.eko.USER_ID"), new JSONStream.StandardRpcCallback() {
                @Override
                public void error(String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                    queried = false;
                }

                @Override
                public void result(Object result) {
                    progressBar.setVisibility(View.GONE);
                    if (result instanceof JSONArray && !isStopped()) {
                        processCommendationData((JSONArray) result);
                    } else if (isStopped()) {
                        queried = false;
                    }
                }
            });
        }
    }

    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
        query();
    }

    private void processCommendationData(JSONArray jsonArray) {
        JSONObject[] pages = new JSONObject[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            pages[i] = jsonArray.optJSONObject(i);
        }
        setAdapter(pages);
        progressBar.setVisibility(View.GONE);
    }

    public void setAdapter(JSONObject[] pages) {
        // The fragment reads the first score page from its arguments, so with no pages there is
        // nothing to show.
        if (pages.length == 0) {
            return;
        }
        Fragment frag = createFragment(pages);
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        fragTransaction.replace(R.id.framelayout, frag);
        fragTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private Fragment createFragment(JSONObject[] data) {
        Fragment fragment = new UserCommendationsFragment();
        if (data != null) {
            Bundle arguments = new Bundle();
            arguments.putString(UserCommendationsFragment.INTENT_EXTRA_COMMENDATION_DATA, data[0].toString());
            arguments.putString("com.syvavia.eko.USER_ID", getIntent().getStringExtra("com.syvavia.eko.USER_ID"));
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
