/*
 * Shows the full text of one message, looked up by the id in the intent, with its sender's short
 * name as toolbar title and its creation time as subtitle.
 */
package com.syvavia.eko.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.User;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.intent.ReadMoreIntent;
import com.syvavia.realm.MessageDBGetter;

public class ReadMoreActivity extends BaseActivity {

    MessageDB messageDB;
    User user;
    String shortName;
    TextView message;
    String msg;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgId = ReadMoreIntent.getMessageId(getIntent());
        messageDB = MessageDBGetter.with()._idEqualTo(msgId).get();
        user = new Message(getRealm(), messageDB).getUser();
        // The stored data is decrypted through KMS using the message's own id, and the plain text
        // is kept in msg for the text view below.
        msg = KMS.get().decrypt(messageDB.get_id(), messageDB.getData());
        shortName = user.shortName();

        setContentView(R.layout.activity_read_more_message);
        message = (TextView) findViewById(R.id.text_message);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(shortName);
        toolbar.setSubtitle(DateFormatter.getFormattedLastEdited(this, messageDB.getCreated()));
        setToolbar();

        message.setText(msg);
    }

    /**
     * Installs the toolbar as the action bar with an up arrow whose clicks act like the back key;
     * the toolbar must be looked up first.
     */
    public void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReadMoreActivity.this.onBackPressed();
            }
        });
    }
}
