/*
 * Renders one Contact as a list row. setUpView reads the theme colors and the signed-in user's id
 * once, and each render call fills in the name, title and avatar and decides whether the action
 * button shows. Proxy contacts are drawn with transparent text over a placeholder background, and
 * they can be neither opened nor acted on. Tapping the action icon opens a popup that adds or
 * removes the contact, and tapping the row opens that user's profile.
 */
package com.syvavia.contacts.renderer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.Account;
import com.syvavia.People.ContactsManager;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.renderer.BaseRenderer;
import com.syvavia.common.view.PopupMenus;
import com.syvavia.common.view.TextViews;
import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.model.Contacts;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ContactRenderer extends BaseRenderer<Contact> {

    @Bind(R.id.contact_avatar_image_view) ImageView avatar;
    @Bind(R.id.contact_name_text_view) TextView name;
    @Bind(R.id.contact_title_text_view) TextView title;
    @Bind(R.id.contact_action_image_view) ImageView action;

    private String myUserId;

    private int primaryTextColor, secondaryTextColor, proxyColor, highlightColor;
    // These terms have their first match in the name and title tinted with highlightColor; the
    // constructor replaces the empty default by splitting its string on whitespace.
    private List<String> highlightTerms = Collections.emptyList();

    public ContactRenderer(String s) {
        this.highlightTerms = TextViews.splitOnWhitespace(s);
    }

    public ContactRenderer() {
        this("");
    }

    @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.view_contact, parent, false);
    }

    // The colors and user id are cached here so that render, which runs for every item, does no
    // resource lookups of its own.
    @Override protected void setUpView(View rootView) {
        super.setUpView(rootView);
        Context context = rootView.getContext();
        primaryTextColor = ContextCompat.getColor(context, R.color.primary_text);
        secondaryTextColor = ContextCompat.getColor(context, R.color.secondary_text);
        proxyColor = ContextCompat.getColor(context, R.color.transparent);
        highlightColor = ContextCompat.getColor(context, R.color.AppPrimaryColor);
        myUserId = Account.getUserId();
    }

    @Override public void render() {
        Contact contact = getContent();
        boolean isProxy = Contacts.isProxy(contact);

        int nameTextColor;
        int titleTextColor;

        // Proxy rows get transparent text over a preview drawable, so only placeholder bars show.
        // The else branch passes resource 0 to clear that background again, which matters when
        // this same view earlier rendered a proxy.
        if (isProxy) {
            nameTextColor = proxyColor;
            titleTextColor = proxyColor;
            name.setBackgroundResource(R.drawable.bg_contact_preview);
            title.setBackgroundResource(R.drawable.bg_contact_preview);
        } else {
            nameTextColor = primaryTextColor;
            titleTextColor = secondaryTextColor;
            name.setBackgroundResource(0);
            title.setBackgroundResource(0);
        }

        TextViews.setTextAndHighlightFirstMatch(name, contact.getName(), highlightColor, highlightTerms);
        name.setTextColor(nameTextColor);

        TextViews.setTextAndHighlightFirstMatch(title, contact.getPosition(), highlightColor, highlightTerms);
        title.setTextColor(titleTextColor);

        GlideUtil.load(getContext(), contact.getAvatar())
                .placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user)
                .into(avatar);

        // Guava's Objects.equal tolerates null on either side, so a missing user id or contact id
        // yields false instead of throwing.
        boolean itsMe = Objects.equal(myUserId, contact.get_id());
        // The action button hides for proxies and for the user's own row; for example,
        // isProxy=false with itsMe=true gives GONE. The contact_action_word label then copies that
        // visibility so the two stay in step.
        action.setVisibility(isProxy || itsMe ? View.GONE : View.VISIBLE);
        getRootView().findViewById(R.id.contact_action_word).setVisibility(action.getVisibility());
    }

    @OnClick(R.id.contact_action_image_view)
    public void onContactOptionClick() {
        // Membership is checked once, when the menu is built. The listener captures that value, so
        // a tap on any item toggles in the direction shown when the popup opened.
        final String contactUserId = getContent().get_id();

        Context context = getContext();
        final boolean isContact = Contacts.isContact(contactUserId);
        int menu = isContact
                ? R.menu.menu_contacts_remove_favorites
                : R.menu.menu_contacts_add_favorites;

        PopupMenu menuPop = PopupMenus.create(context, action, menu);

        menuPop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                if (isContact) {
                    ContactsManager.removeContact(contactUserId, null);
                } else {
                    ContactsManager.addContact(contactUserId, null);
                }
                // Returning true marks the menu click as consumed.
                return true;
            }
        });
    }

    @OnClick(R.id.contact_layout)
    public void onContactClick() {
        Contact contact = getContent();
        // Proxy rows do not open a profile, which matches render hiding their action button.
        if (!Contacts.isProxy(contact)) {
            NewUserProfileActivity.startInstance(getContext(), contact.get_id());
        }
    }
}
