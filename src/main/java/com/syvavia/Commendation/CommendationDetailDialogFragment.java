/*
 * Shows one stored commendation in a dialog without a title: sender and receiver avatars and short
 * names, the sticker image, the creation time and the message. startInstance puts the commendation
 * id into the fragment arguments and shows the dialog. onCreateView reads that id back and looks
 * the record up in a Realm opened in onCreate and closed in onDestroy. If no record matches, the
 * bare layout is returned with only the dismiss action wired. Tapping either avatar opens that
 * user's profile.
 */
package com.syvavia.Commendation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.CommendationDB;
import com.syvavia.Models.User;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.WindowSize;
import com.syvavia.eko.Views.CommendBorderView;

import io.realm.Realm;

public class CommendationDetailDialogFragment extends EkoDialogFragment {
    private static final String TAG = CommendationDetailDialogFragment.class.getSimpleName();
    /**
     * Fixed tag passed to show, identifying this dialog in the fragment manager.
     */
    private static final String FRAG_TAG = "com.syvavia.eko" + CommendationDetailDialogFragment.class.getSimpleName();
    Realm realm;

    public static void startInstance(String commendId, FragmentManager fragmentManager) {
        // With a null manager nothing is created or shown, and no error is raised.
        if (fragmentManager != null) {
            CommendationDetailDialogFragment commendationDetailDialogFragment = new CommendationDetailDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putString("com.syvavia.eko.COMMEND_ID", commendId);
            commendationDetailDialogFragment.setArguments(bundle);

            commendationDetailDialogFragment.show(fragmentManager, FRAG_TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before onCreateView, which needs it for the record, user and sticker lookups.
        realm = RealmLogger.getRealmInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so the title is
        // removed first thing in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_commendation_detail_dialog, null);

        // The id put in by startInstance; any other way of creating the fragment must set the same
        // argument key.
        String commendId = getArguments().getString("com.syvavia.eko.COMMEND_ID");

        CommendationDB commendationDB;
        commendationDB = Commendation.findById(realm, commendId);

        View stickerAvatarContainer = view.findViewById(R.id.stickerAvatarContainer);
        // The sticker and avatar row gets its height from
        // WindowSize.getCommendationInThreadHeight, not from the layout file.
        stickerAvatarContainer.getLayoutParams().height = WindowSize.getCommendationInThreadHeight(getActivity());

        CommendBorderView senderAvatar = (CommendBorderView) view.findViewById(R.id.senderAvatar);
        TextView senderName = (TextView) view.findViewById(R.id.senderName);

        CommendBorderView receiverAvatar = (CommendBorderView) view.findViewById(R.id.receiverAvatar);
        TextView receiverName = (TextView) view.findViewById(R.id.receiverName);

        ImageView sticker = (ImageView) view.findViewById(R.id.sticker);
        TextView time = (TextView) view.findViewById(com.syvavia.R.id.time);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setMovementMethod(new ScrollingMovementMethod());

        TextView dismiss = (TextView) view.findViewById(R.id.dismiss);
        dismiss.setTextColor(CustomNetworkValues.ActionColor());
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An unknown or missing id leaves the views empty, but dismiss was wired above, so the
        // dialog can still be closed.
        if (null == commendationDB) return view;
        final Commendation commendation = new Commendation(realm, commendationDB);

        // senderAvatar
        final User sender = commendation.sender();
        GlideUtil.load(getActivity(), sender.db.getAvatar())
                .placeholder(getActivity().getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(senderAvatar);
        // The avatar border is drawn only for users whose level is above zero; level 0 gets a
        // plain avatar.
        senderAvatar.setDrawBorder(sender.db.getLevel() > 0);
        senderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the profile for the sender captured above, by its stored id.
                NewUserProfileActivity.startInstance(getActivity(), sender.db.get_id());
            }
        });

        // senderName
        senderName.setText(sender.shortName());

        // receiverAvatar
        final User receiver = commendation.receiver();
        GlideUtil.load(getActivity(), receiver.db.getAvatar())
                .placeholder(getActivity().getResources().getDrawable(R.drawable.ic_default_user))
                .centerCrop()
                .into(receiverAvatar);
        receiverAvatar.setDrawBorder(receiver.db.getLevel() > 0);
        receiverAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserProfileActivity.startInstance(getActivity(), receiver.db.get_id());
            }
        });

        // receiverName
        receiverName.setText(receiver.shortName());

        // time
        StringBuilder typeString = new StringBuilder(commendation.db.getType() == null ? "" : commendation.db.getType());
        if (typeString.length() > 0) typeString.setCharAt(0, Character.toUpperCase(typeString.charAt(0)));
        // The creation timestamp is shown through DateFormatter's full date-and-time format.
        time.setText(DateFormatter.formatFullDateTime(commendation.db.getCreated()));

        // message
        message.setText(commendationDB.getMessage());

        // sticker
        String commendationType = commendation.db.getType();
        // With no type there is no sticker URL to resolve, so the image is left empty.
        if (null != commendationType) {
            String url = Commendation.urlForType(realm, commendationType);
            GlideUtil.load(this, url)
                    .into(sticker);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the Realm opened in onCreate once the dialog is gone.
        RealmLogger.closeRealm(realm);
    }
}
