/*
 * Handles a tap in the form contact search list by returning the tapped contact's id to
 * FormContactSearchActivity and closing it, unless the contact is a proxy or the user itself.
 */
package com.syvavia.form.renderer;

import android.app.Activity;
import android.content.Intent;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.User;
import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.model.Contacts;
import com.syvavia.contacts.renderer.ContactRenderer;
import com.syvavia.form.activity.FormContactSearchActivity;
import com.syvavia.realm.UserDBGetter;

import io.realm.Realm;

public class FormContactRenderer extends ContactRenderer {
    FormContactSearchActivity activity ;

    public FormContactRenderer() {
    }

    public FormContactRenderer(FormContactSearchActivity activity, String searchKey) {
        super(searchKey);
        this.activity = activity;
    }

    @Override
    public void onContactClick() {
        Contact contact = getContent();
        final Realm realm = RealmLogger.getRealmInstance();
        // Looks up the stored user whose id matches the tapped contact, despite the variable name.
        User currentUser = new User(realm, UserDBGetter.with()._idEqualTo(contact.get_id()).get());
        boolean isSelf = currentUser.isSelf();
        if (!Contacts.isProxy(contact) && !isSelf) {
            // The caller reads the chosen id from the "userId" extra; taps on a proxy or on self
            // leave the screen open.
            Intent intent = new Intent().putExtra("userId",contact.get_id());
            this.activity.setResult(Activity.RESULT_OK, intent );
            this.activity.finish();
        }
        RealmLogger.closeRealm(realm);
    }
}
