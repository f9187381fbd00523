/*
 * Lets the user pick a commendation sticker from a grid and write a message to the user named by
 * the USER_ID extra, then sends it. The text watcher and the grid click listener both update the
 * enableSend flag, so the send menu item is normally enabled only once a sticker is chosen and the
 * trimmed message is non-empty. Pressing send runs create. It posts through
 * Commendation.createInThread when a THREAD_ID extra is present, and through Commendation.create
 * otherwise. Success logs an analytics event and finishes; failure brings send back. One Realm,
 * opened in onCreate and closed in onDestroy, is shared by the user lookup, the sticker adapter
 * and the id lookup.
 */
package com.syvavia.Commendation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.Analytics;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.User;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;

public class CommendationActivity extends BaseActivity {
    private static final String TAG = CommendationActivity.class.getSimpleName();

    private ColoredToolbar toolbar;
    ProgressBar progressBar;
    GridView gridView;
    EditText editText;
    CommendStickerGridViewAdapter adapter;
    /**
     * Name of the sticker tapped in the grid; it stays null until a cell is chosen, and create
     * uses it both for the id lookup and as the sent name.
     */
    String commendationName;
    MenuItem send;
    Realm realm;
    /**
     * Last enabled state pushed to the send item, so onTextChanged can skip keystrokes that do not
     * change it.
     */
    private boolean enableSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commendation);

        toolbar = (ColoredToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        realm = RealmLogger.getRealmInstance();
        TextView name = (TextView) findViewById(R.id.name);
        // The receiver is read from Realm by the USER_ID extra, and the same extra is passed again
        // into the create call.
        User user = new User(realm, UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get());
        name.setText(user.fullName());

        gridView = (GridView) findViewById(R.id.gridView);
        editText = (EditText) findViewById(R.id.editText);
        // Lets a long message scroll inside the field instead of growing it.
        editText.setMovementMethod(new ScrollingMovementMethod());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so a message of just spaces keeps send
                // disabled.
                String text = s.toString().trim();
                boolean emptyText = text.length() == 0;

                // The flag changes only when the state actually changes, so each keystroke does
                // not update the send item again.
                if (enableSend && emptyText) {
                    enableSend = false;
                    enableSend(enableSend);
                }

                if (!enableSend && !emptyText) {
                    // Typing alone cannot enable send before a sticker is picked: with
                    // commendationName null, typing "Great" leaves the flag false, and later
                    // keystrokes check again.
                    enableSend = null != commendationName;
                    enableSend(enableSend);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new CommendStickerGridViewAdapter(this, realm);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the sticker name string, stored for create.
                commendationName = (String) parent.getItemAtPosition(position);
                // Picking a sticker enables send only if the message already has non-whitespace
                // text. This mirrors the check in onTextChanged from the other side.
                enableSend = editText.getText().toString().trim().length() != 0;
                enableSend(enableSend);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after layout so the grid height is known; each of the two rows gets half of it.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                // Integer division: a 601-pixel-tall grid gives cells of 300 pixels.
                // notifyDataSetChanged then makes the grid rebind with the new height.
                adapter.setCellHeight(gridView.getHeight() / 2);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the Realm that the adapter and the lookups in this activity used.
        RealmLogger.closeRealm(realm);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);

        // Kept in a field because enableSend and create change it later. Both depend on the menu
        // having been created first.
        send = menu.findItem(R.id.send);
        // Send shows dimmed (disabled) until enableSend turns it on.
        send.setEnabled(false);
        toolbar.colorizeIcons();

        return super.onCreateOptionsMenu(menu);
    }

    public void enableSend(boolean enable) {
        send.setEnabled(enable);
    }

    /**
     * Send is disabled and hidden before the request starts, so a second tap cannot submit the
     * same commendation twice while it is pending.
     */
    private void create() {
        send.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        send.setVisible(false);
        // A thread id means the commendation is posted into that thread; without one it is created
        // on its own.
        String threadId = getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
        if (null != threadId) {
            // The message is sent untrimmed, although the trimmed text decided whether send was
            // enabled.
            Commendation.createInThread(threadId, Commendation.idForType(realm, commendationName), commendationName, editText.getText().toString()
                    , getIntent().getStringExtra("com.syvavia.eko.USER_ID"), new Commendation.CallbackWithErrorAndCommendationId() {
                @Override
                public void run(boolean success, String error, String commendationId) {
                    progressBar.setVisibility(View.GONE);
                    // When stopped is set, the error dialog is skipped. Either way send is shown
                    // again so the user can retry.
                    if (!success) {
                        if (!stopped) {
                            ErrorDialogFragment.newInstance(error).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                        }
                        send.setVisible(true);
                        send.setEnabled(true);
                    }

                    if (success) {
                        // The event is sent before finish, so the activity is still alive when
                        // getString resolves the event name.
                        Analytics.getInstance().sendEvent(getString(R.string.commendation_sent_event));
                        finish();
                    }
                }
            });

        } else {
            Commendation.create(Commendation.idForType(realm, commendationName), commendationName, editText.getText().toString()
                    , getIntent().getStringExtra("com.syvavia.eko.USER_ID"), new Commendation.CallbackWithErrorAndCommendationId() {
                @Override
                public void run(boolean success, String error, String commendationId) {
                    progressBar.setVisibility(View.GONE);
                    if (!success) {
                        if (!stopped) {
                            ErrorDialogFragment.newInstance(error).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                        }
                        send.setVisible(true);
                        send.setEnabled(true);
                    }

                    if (success) {
                        Analytics.getInstance().sendEvent(getString(R.string.commendation_sent_event));
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like the back button, and the send item starts create.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.send:
                create();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
