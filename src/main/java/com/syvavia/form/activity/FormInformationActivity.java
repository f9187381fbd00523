/*
 * Shows a single form's details and lets the user export or open the form as a PDF. onCreate reads
 * the form id and loads the form from either the local Realm copy or the network, taking whichever
 * arrives first. It then builds either a tabbed pager (for forms in a group) or a single fragment,
 * and keeps watching the stored form to drive the unread-comment badge. The PDF menu actions share
 * one SpiceManager request path: the mode field records whether the finished download is opened or
 * shared. The export and viewer menu items show a spinner until onRequestSuccess or
 * onRequestFailure removes it. Media picked by other activities comes back through
 * onActivityResult and is handed to the uploader of the form's thread.
 */
package com.syvavia.form.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormTemplate;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.common.request.SpiceRequestListener;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.RoboSpiceActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.OpenFormInformationIntent;
import com.syvavia.form.Utils.KeyValue;
import com.syvavia.form.adapter.FormTabInformationAdapter;
import com.syvavia.form.fragments.FormCommentFragment;
import com.syvavia.form.fragments.FormInformationFragment;
import com.syvavia.form.manager.FormManager;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.FormDBGetter;
import com.syvavia.thread_.MediaUploader;
import com.syvavia.thread_.model.Data;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestProgress;

import java.io.File;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class FormInformationActivity extends BaseActivity implements RoboSpiceActivity, SpiceRequestListener<String> {

    /**
     * Runs the RPC requests for this screen, including PDF download, comment read marking and
     * last-seen updates; it is exposed through getSpiceManager.
     */
    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);
    @Bind(R.id.toolbar)
    ColoredToolbar toolbar;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.tabLayout)
    View tabLayout;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * export and viewer are assigned in onCreateOptionsMenu and read by removeActionView to take
     * the spinner off both items.
     */
    MenuItem export;
    MenuItem viewer;

    String formId;
    /**
     * Set once by loadFormDB; while it is null, getFileName returns an empty name.
     */
    FormDB formDB;
    FormTabInformationAdapter formTabInformationAdapter;
    /**
     * May be null when the template is not stored; the toolbar title then falls back to an empty
     * string.
     */
    FormTemplateDB formTemplateDB;

    /**
     * Holds the live Realm subscription to this form; cleared in subscribeForm before each
     * re-subscribe and in onDestroy.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_information);
        ButterKnife.bind(this);

        tabs.setIndicatorColor(CustomNetworkValues.ActionColor());

        formId = OpenFormInformationIntent.getFormId(getIntent());
        // An empty id finishes the activity, and the return stops loadFormDB from querying for a
        // blank id.
        if (formId.isEmpty()) {
            finish();
            return;
        }
        loadFormDB(formId);
    }

    private String getFileName() {
        // For example, formId "abc" gives "abc.pdf" once the form has loaded.
        return formDB == null ? "" : formId + ".pdf";
    }

    private void prepareView(FormDB formDB) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle(formTemplateDB == null ? "" : KeyValue.getTextValue(formTemplateDB.getName()));
        setSupportActionBar(toolbar);

        // A form is shown with tabs only when it has a group id and Form.inFormGroup confirms
        // membership; otherwise the single fragment path is used.
        boolean inFormGroup = Form.inFormGroup(getRealm(), formDB.getId());
        //for formGroup
        if (formDB.getGid() != null && inFormGroup) {
            tabLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

            // The adapter is kept in a field because onPageSelected and subscribeForm both read
            // it, and subscribeForm uses its non-null state to tell the tabbed case from the
            // single-fragment case.
            formTabInformationAdapter = new FormTabInformationAdapter(getSupportFragmentManager(), this, formId);
            pager.setAdapter(formTabInformationAdapter);
            tabs.setViewPager(pager);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Page index 1 is treated as the comments tab: the comment fragment is told
                    // whether it is now the current tab, and its compose view is cleared on every
                    // page change.
                    if (formTabInformationAdapter.getItem(1) instanceof FormCommentFragment) {
                        FormCommentFragment formCommentFragment = (FormCommentFragment) formTabInformationAdapter.getItem(1);
                        formCommentFragment.addCurrentTab(position == 1);
                        formCommentFragment.clearComposeView();
                    }
                    // Opening the comments tab while comments are unread hides the badge and marks
                    // the comments read through the RPC layer.
                    if (position == 1 && formTabInformationAdapter.isUnreadConment()) {
                        formTabInformationAdapter.enableBadges(false);
                        FormManager.readFormComment(getSpiceManager(), formId);
                    }
                    Utilities.hideKeyboard(getCurrentFocus());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        else {
            // for form normal
            FormInformationFragment fragment = FormInformationFragment.newInstance(formId);
            // The tag check keeps a fragment already in the fragment manager, for example one
            // restored after recreation, from being added a second time into the container.
            if (getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.MESSAGE_SEARCH_FRAGMENT") == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "com.syvavia.eko.MESSAGE_SEARCH_FRAGMENT").commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_export, menu);
        export = menu.findItem(R.id.pdfExport);
        viewer = menu.findItem(R.id.pdfViewer);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        else if (id == R.id.pdfExport) {
            // The menu item is replaced by a progress layout until removeActionView clears it when
            // the request ends.
            item.setActionView(R.layout.action_progressbar);
            shareFile();
        }
        else if (id == R.id.pdfViewer) {
            item.setActionView(R.layout.action_progressbar);
            openFile();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void sharePDFFile(File fileWithinMyDir) {

        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

        // When the file is missing, no share intent is started and nothing is shown to the user.
        if (fileWithinMyDir.exists()) {
            intentShareFile.setType("application/pdf");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));

            intentShareFile.putExtra(Intent.EXTRA_SUBJECT,
                    "Sharing Form");

            startActivity(Intent.createChooser(intentShareFile, "Share File"));
        }
    }

    /**
     * Opens the PDF through a chooser so the user can pick a viewer app.
     */
    public void openPDFFile(File fileWithinMyDir) {
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(fileWithinMyDir), "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the chooser intent.
            Toast.makeText(getBaseContext(), "Please install a PDF reader", Toast.LENGTH_SHORT).show();
        }
    }


    private void shareFile() {
        final String fileName = getFileName();
        // Set before the request starts because onRequestSuccess reads it.
        mode = FormManager.FORM_SHARE;
        // The result arrives in onRequestSuccess or onRequestFailure on this activity, which is
        // passed as the listener.
        FormManager.loadFormPDF(getSpiceManager(), fileName, formId, this);
    }

    private void openFile() {
        final String fileName = getFileName();
        mode = FormManager.FORM_OPEN;
        FormManager.loadFormPDF(getSpiceManager(), fileName, formId, this);
    }

    @NonNull
    @Override
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // The spinner is removed on failure as well, so the menu items become usable again.
        Toast.makeText(getBaseContext(), "load fail", Toast.LENGTH_SHORT).show();
        removeActionView();
    }

    /**
     * Holds either FormManager.FORM_OPEN or FORM_SHARE; any value other than FORM_OPEN leads to
     * sharing.
     */
    private int mode;
    private File root;

    @Override
    public void onRequestSuccess(String path) {
        removeActionView();
        File file = new File(path);
        // The path must name an existing regular file; anything else, such as a directory or a
        // missing file, shows the load error toast instead.
        if (file.isFile()) {
            if (mode == FormManager.FORM_OPEN) {
                openPDFFile(file);
            }
            else {
                sharePDFFile(file);
            }
        }
        else {
            Toast.makeText(getBaseContext(), "can't load", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestProgressUpdate(RequestProgress progress) {
        Timber.d("Loading.. %s", progress.getProgress());
    }

    /**
     * export and viewer are only set after onCreateOptionsMenu has run, and the request is only
     * started from those menu items.
     */
    private void removeActionView() {
        export.setActionView(null);
        viewer.setActionView(null);
    }


    private void subscribeForm() {
        // Clearing first means a repeated call replaces the earlier Realm subscription instead of
        // adding a second one.
        compositeSubscription.clear();
        // The async Realm query emits again each time the stored form changes, and the lifecycle
        // binding ends the stream with the activity; invalid objects are filtered out before
        // onNext.
        compositeSubscription.add(getRealm().where(FormDB.class).equalTo("id", formId)
                .findFirstAsync().asObservable()
                .compose(getProvider().bindToLifecycle())
                .filter(RealmUtil.filterValidRealmObject())
                .subscribe(new BaseObserver<FormDB>() {
                    @Override public void onNext(FormDB formDB) {
                        // Only the tabbed layout has a badge, so a form shown as a single fragment
                        // skips the badge and last-seen updates.
                        if (formTabInformationAdapter != null){
                            AccountDB accountDB = AccountDBGetter.with().first().get();
                            boolean read = Form.hasAccountReadComment(formDB, accountDB);
                            // Badge rule: if comments are read the badge is off; if they are
                            // unread and the comments tab (index 1) is showing, the badge stays
                            // off and the comments are marked read; if they are unread on another
                            // tab, the badge is shown.
                            if (read) {
                                formTabInformationAdapter.enableBadges(false);
                            }
                            else {
                                if (pager.getCurrentItem() == 1) {
                                    formTabInformationAdapter.enableBadges(false);
                                    FormManager.readFormComment(getSpiceManager(), formId);
                                }
                                else {
                                    formTabInformationAdapter.enableBadges(true);
                                }
                            }
                            Form.updateLastSeen(getSpiceManager(), formDB, getRealm());
                        }
                    }
                }));
    }

    private void loadFormDB(final String formId){
        //use whichever of the cached and the network copy arrives first

        showProgressbar(true);
        Observable<FormDB> local = FormDBGetter.with().idEqualTo(formId).getAsync(getRealm());
        Observable<FormDB> network = Data.get(getSpiceManager(), FormDB.class, formId);
        // first() takes one form and then completes, so the view is built once even though the
        // local observable could emit again.
        Observable.amb(local, network)
                .first()
                .compose(getProvider().bindToLifecycle())
                .subscribe(new BaseObserver<FormDB>() {
                    @Override public void onNext(FormDB formDB) {
                        // formDB and formTemplateDB are set before prepareView because the toolbar
                        // title reads the template and getFileName reads formDB.
                        FormInformationActivity.this.formDB = formDB;
                        formTemplateDB = FormTemplate.findById(getRealm(), FormInformationActivity.this.formDB.getTemplateID());
                        prepareView(formDB);
                        // The subscription starts only after prepareView, so the adapter exists by
                        // the time the badge logic first runs.
                        subscribeForm();
                        showProgressbar(false);
                    }
                });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //hand picked media over to the uploader of the form's thread
        ThreadDB threadDB = Form.findThread(getRealm(), formId);
        // With no thread stored for this form, the result is ignored.
        if (threadDB != null) {
            MediaUploader mediaUploader = new MediaUploader(this, new ThreadViewController(threadDB.get_id(), getRealm()));
            mediaUploader.upload(requestCode, resultCode, data);
        }
    }

    private void showProgressbar(boolean status){
        progressBar.setVisibility(status ? View.VISIBLE : View.GONE);
    }
}
