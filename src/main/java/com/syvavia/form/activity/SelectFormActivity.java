/*
 * Shows the form templates stored in the local Realm database and starts form creation for the
 * tapped template. It passes along the group and thread ids from the launching intent. Templates
 * are reloaded from the network through a RoboSpice manager on every resume, and again when a
 * Connected event arrives while resumed. The database change listener added in onStart then
 * re-reads all templates into the adapter. A header row, shown only when template creation is
 * allowed, opens an admin-panel URL for adding a template. Any OK result from form creation closes
 * this screen with OK.
 */
package com.syvavia.form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.admin.intent.OpenAdminPanelIntent;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenFormCreateIntent;
import com.syvavia.eko.intent.OpenSelectFormIntent;
import com.syvavia.form.adapter.FormTemplateAdapter;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.service.FormService;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmChangeListener;

import java.util.List;

public class SelectFormActivity extends BaseActivity implements RoboSpiceActivity {

  /**
   * One manager per activity instance, handed to FormManager through getSpiceManager to meet the
   * RoboSpiceActivity contract.
   */
  private final SpiceManager mSpiceManager = new SpiceManager(FormService.class);
  @Bind(R.id.toolbar) ColoredToolbar toolbar;
  @Bind(R.id.recycler_view) RecyclerView recyclerView;
  @Bind(R.id.header_container) View headerContainer;
  @Bind(R.id.adding_template_layout) View addingTemplateView;
  @Bind(R.id.textView7) TextView addingTemplateTextView;
  @Bind(R.id.imageView13) ImageView addingTemplateImageView;

  List<FormTemplateDB> formList;
  private FormTemplateAdapter formItemAdapter;
  private RealmChangeListener realmChangeListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_select_form);
    ButterKnife.bind(this);

    prepareView();
    colorize();
  }

  private void prepareView() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(getString(R.string.forms_select_form));
    setSupportActionBar(toolbar);

    // This is the first snapshot. The change listener later replaces formList, and the click
    // handler always reads the current field.
    formList = FormTemplate.getAll(getRealm());

    formItemAdapter =
        new FormTemplateAdapter(getBaseContext(), formList, getRealm(), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The layout position indexes formList directly. For example, tapping the third row
            // gives 2, so the id of formList.get(2) is sent.
            int position = recyclerView.getChildLayoutPosition(v);

            Intent intent = new OpenFormCreateIntent(getBaseContext()).setFormTemplateId(
                formList.get(position).getId()).setGroupId(OpenSelectFormIntent.getGroupId(getIntent()))
                .setThreadId(OpenSelectFormIntent.getThreadId(getIntent()));
            // Request code 0 is not checked in onActivityResult; only the result code matters.
            startActivityForResult(intent,0);
          }
        });

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(formItemAdapter);

    // When template creation is not allowed, the header and the add-template row inside it are
    // GONE and cannot be tapped.
    headerContainer.setVisibility(
        CustomNetworkValues.isAllowCreateFormTemplate() ? View.VISIBLE : View.GONE);
  }

  private void colorize() {
    Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(addingTemplateImageView);
    Colorizer.apply(ColorType.ACTION_COLOR).toTextColor().on(addingTemplateTextView);
    // Tints the row background with the same action color used for its icon and text.
    addingTemplateView.getBackground().setColorFilter(ColorFilters.ActionColor());
  }

  @OnClick(R.id.adding_template_layout)
  public void didClickAddTemplate() {
    Intent intent = new OpenAdminPanelIntent(this).withUrl(CustomNetworkValues.createFormTemplateUrl());
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Connected events are received only between resume and pause. A connection restored while
    // paused is covered by the load in onResume.
    ConnectionStateEventBus.getInstance().register(this);
    FormManager.loadFormsTemplates(getSpiceManager());
  }

  @Override
  protected void onPause() {
    super.onPause();
    ConnectionStateEventBus.getInstance().unregister(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    realmChangeListener = new RealmChangeListener() {
      @Override public void onChange(Object element) {
        if(formItemAdapter != null) {
          // Re-queries every template instead of applying the change. setData receives the same
          // list as formList, which keeps click positions aligned with the rows shown.
          formList = FormTemplate.getAll(getRealm());
          formItemAdapter.setData(formList);
          formItemAdapter.notifyDataSetChanged();
        }
      }
    };

    getRealm().addChangeListener(realmChangeListener);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // onStart creates a new listener each time, so this field always holds the instance that is
    // currently registered.
    RealmLogger.removeRealmChangeListener(getRealm(), realmChangeListener);
  }

  public void onEventMainThread(ConnectionState state) {
    if (state == ConnectionState.Connected) {
      FormManager.loadFormsTemplates(getSpiceManager());
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the OK code is passed up; the intent returned by form creation is not forwarded.
    if (resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @NonNull @Override public SpiceManager getSpiceManager() {
    return mSpiceManager;
  }
}
