/*
 * Shows one user's profile from the local store and lets the viewer message, favorite or commend
 * that user. onCreate looks up the views and builds the row of contact actions: message, commend,
 * then one button per ACTION_CONTACT integration intent. It then calls setData, which fills the
 * screen from the stored UserDB. setData runs again each time the update query started in onStart
 * completes, until onStop unsubscribes. The message and favorite clicks start asynchronous work,
 * and their callbacks re-enable the button or redraw the favorite icon.
 */
package com.syvavia.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Commendation.CommendationActivity;
import com.syvavia.Commendation.UserCommendationsActivity;
import com.syvavia.Group.GroupViewController;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.UserProfileFieldDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.Sticker.StickerManager;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Utils.WindowSize;
import com.syvavia.eko.Views.ProfileDataView;
import com.syvavia.eko.intent.OpenImageViewerIntent;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.integration.IntegrationPointComponent;
import com.syvavia.integration.IntegrationPointIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.UserDBGetter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Profile screen for one user, chosen by the "com.syvavia.eko.USER_ID" extra. Every lookup re-reads
 * that extra from the intent, so the key must match the one used in startInstance.
 */
public class UserProfileActivity extends BaseActivity {
	/**
	 * Log tag used when a user's extra data cannot be parsed as JSON.
	 */
	private static final String TAG = "USER_PROFILE_FRAGMENT";
	private static final String SCREEN_LABEL = "User Profile";
	private ImageView avatar;
	private ImageView coverPhoto;
	private View foldDivider;
	private TextView invitedMessage;
	private TextView title;
	private TextView email;
	private LinearLayout dynamicViewContainer;
	/**
	 * titleContainer, emailContainer and viewIntegrationPointContainer are package-private because
	 * the generated ViewBinder assigns them directly during ButterKnife.bind.
	 */
	@Bind(R.id.titleContainer)
	View titleContainer;
	@Bind(R.id.emailContainer)
	View emailContainer;
	private TextView name;
	private ViewGroup buttonContainer;
	private TextView status;
	private TextView lastSeen;
	private ImageView clockIcon;
	private Toolbar toolbar;
	private TextView mMessageButton;
	private TextView mCommendButton;
	private ImageView stickerMood;
	private ImageView thumbsup;
	private TextView commendationStatus;
	private ProgressBar commendationStatusProgressBar;
	private ImageView favoriteIcon;
	private View favoriteIconContainer;
	private View progressBarContainer;
	@Bind(R.id.view_integration_point_container)
	LinearLayout viewIntegrationPointContainer;
	/**
	 * Non-null only between onStart and onStop.
	 */
	private Subscription userUpdateSubscription;

	public static void startInstance(Context context, String userId){
		Intent intent = new Intent(context, UserProfileActivity.class);
		intent.putExtra("com.syvavia.eko.USER_ID", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_profile);
		// Must follow setContentView, because binding finds the @Bind views in the inflated
		// layout; they are used at the visibility settings and in setData.
		ButterKnife.bind(UserProfileActivity.this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		toolbar.setTitle("");
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);

		invitedMessage = (TextView) findViewById(R.id.invitedMessage);
		coverPhoto = (ImageView) findViewById(R.id.coverPhoto);

		ViewGroup.LayoutParams coverPhotoParams = coverPhoto.getLayoutParams();
		// Changes the existing params object in place with no setLayoutParams call, so the new
		// height applies at the first layout pass.
		coverPhotoParams.height = WindowSize.getCoverPhotoHeight(this);

		avatar = (ImageView) findViewById(R.id.avatar);

		View favoriteButton = findViewById(R.id.favoriteButton);
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				favoriteClick();
			}
		});
		favoriteIconContainer = findViewById(R.id.favoriteIconContainer);
		favoriteIcon = (ImageView) findViewById(R.id.favoriteIcon);

		buttonContainer = (ViewGroup) findViewById(R.id.buttonContainer);
		progressBarContainer = findViewById(R.id.progressBarContainer);
		name = (TextView) findViewById(R.id.name);
		foldDivider = findViewById(R.id.dividerFold);
		clockIcon = (ImageView) findViewById(R.id.clockIcon);
		lastSeen = (TextView) findViewById(R.id.lastSeen);

		// Actions are collected first and added to buttonContainer together, so the row order is
		// message, commend, then integration actions.
		List<View> contactActions = Lists.newArrayList();
		LayoutInflater inflater = LayoutInflater.from(this);
		// attachToRoot is false, so the button gets params for buttonContainer but is only
		// attached later, in the addView loop.
		mMessageButton = (TextView) inflater.inflate(R.layout.view_contact_action_textview,
			buttonContainer, false);
		mMessageButton.setText(R.string.general_message);
		mMessageButton.setTextColor(getResources().getColor(R.color.button_text));
		mMessageButton.setAllCaps(true);
		Drawable buttonBg = CustomNetworkAssetCreator
			.GenerateButtonSelectorWithAccent(true);
		// setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mMessageButton.setBackground(buttonBg);
		} else {
			mMessageButton.setBackgroundDrawable(buttonBg);
		}
		mMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageClick();
			}
		});
		contactActions.add(mMessageButton);

		// Inflated in every case so it keeps its slot in the row; text and click handler are set
		// only when commendations are enabled, otherwise it is hidden below.
		mCommendButton = (TextView) inflater.inflate(R.layout.view_contact_action_textview,
			buttonContainer, false);
		contactActions.add(mCommendButton);

		// Each returned intent becomes one button. The loop variable is final so the click
		// listener can call callOnClick on that same intent.
		List<IntegrationPointIntent> intents = IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.ACTION_CONTACT, buttonContainer);
		for(final IntegrationPointIntent intent: intents) {
			IntegrationPointComponent ipc = intent.getComponent();
			final TextView contactAction = (TextView) inflater.inflate(R.layout.view_contact_action_textview,
				buttonContainer, false);
			// When the component has no title, orNull gives null, which a TextView shows as empty
			// text.
			contactAction.setText(ipc.getTitle().orNull());
			contactAction.setTextColor(CustomNetworkValues.ActionColor());
			contactActions.add(contactAction);
			contactAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent.callOnClick();
				}
			});
		}

		for(View action: contactActions)
			buttonContainer.addView(action);

		if (CustomNetworkValues.commendationsEnabled()) {
			String thumbUp = getString(R.string.profile_thumbs_up);
			SpannableString content = new SpannableString(thumbUp + " " +
				getString(R.string.general_icon_thumbs_up));
			// The span covers only the last character, the icon glyph, so only it is drawn in
			// FontAwesome. For content of length n the span is [n-1, n).
			content.setSpan(Font.FontAwesomeSpan(this), content.length() - 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mCommendButton.setText(content);
			mCommendButton.setTextColor(CustomNetworkValues.ActionColor());
			mCommendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commendClicked();
				}
			});
		} else {
			mCommendButton.setVisibility(View.GONE);
			// Looks up the same buttonContainer view again through a local of the same name. It
			// aligns the row's left edge with lastSeenContainer and sets left and right margins
			// from Utilities.dp(8) and Utilities.dp(16).
			View buttonContainer = findViewById(R.id.buttonContainer);
			((RelativeLayout.LayoutParams) buttonContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, R.id.lastSeenContainer);
			((RelativeLayout.LayoutParams) buttonContainer.getLayoutParams()).setMargins(Utilities.dp(8, this), 0, Utilities.dp(16, this), 0);
		}

		stickerMood = (ImageView) findViewById(R.id.stickerMood);
		status = (TextView) findViewById(R.id.status);
		// The id comes from com.syvavia.R, not from the com.syvavia.eko.R used for the other
		// views.
		title = (TextView) findViewById(com.syvavia.R.id.title);
		email = (TextView) findViewById(R.id.email);


		// These rows are shown or hidden by network settings alone, whether or not the user has a
		// job title or email.
		titleContainer.setVisibility(
			CustomNetworkValues.showUserJobTitleInSettingPage() ? View.VISIBLE : View.GONE);
		emailContainer.setVisibility(
			CustomNetworkValues.showUserEmailInSettingPage() ? View.VISIBLE : View.GONE);

		// thumbsup, commendationStatus and commendationStatusProgressBar are assigned only in this
		// branch and stay null otherwise; setData checks commendationStatus for that reason.
		if (CustomNetworkValues.commendationsEnabled()) {
			View dividerCommend = findViewById(R.id.dividerCommend);
			dividerCommend.setVisibility(View.VISIBLE);
			View viewCommendation = findViewById(R.id.commendContainer);
			viewCommendation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserProfileActivity.this, UserCommendationsActivity.class);
					intent.putExtra("com.syvavia.eko.USER_ID",
						getIntent().getStringExtra("com.syvavia.eko.USER_ID"));
					startActivity(intent);
					Analytics.getInstance().sendEvent(getString(R.string.user_commendation_viewed));
				}
			});

			thumbsup = (ImageView) findViewById(R.id.thumbsup);
			viewCommendation.setVisibility(View.VISIBLE);
			commendationStatus = (TextView) findViewById(R.id.commendationStatus);
			commendationStatusProgressBar = (ProgressBar) findViewById(R.id.commendationStatusProgressBar);
		}
		dynamicViewContainer = (LinearLayout) findViewById(R.id.dynamicViewContainer);

		// Runs last because it writes to every view field assigned above.
		setData();

		Analytics.getInstance().sendEvent(getString(R.string.user_profile_opened));
	}

	private void commendClicked() {
		Intent intent = new Intent(this, CommendationActivity.class);
		intent.putExtra("com.syvavia.eko.USER_ID", getIntent().getStringExtra("com.syvavia.eko.USER_ID"));
		startActivity(intent);
		Analytics.getInstance().sendEvent(getString(R.string.user_commendation_started));
	}

	/**
	 * Reads the user record by the intent's id. When none is found, nothing is filled and the
	 * views keep their layout defaults. This runs again on every update, so the containers are
	 * cleared before views are re-added.
	 */
	private void setData() {
		final UserDB userDB = UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get();
		if (userDB != null) {
			String coverPhotoId = userDB.getCoverPhoto();
			CoverPhotos.loadCover(coverPhotoId, coverPhoto);

			GlideUtil.load(this, userDB.getAvatar())
				.centerCrop()
				.placeholder(R.drawable.ic_default_user)
				.error(R.drawable.ic_default_user)
				.into(avatar);
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new OpenImageViewerIntent(UserProfileActivity.this)
						.add(userDB.getAvatar());
					startActivity(intent);
				}
			});

			// Wraps the record with the activity's realm for the derived values fullName, isSelf,
			// isContact and commendation status.
			final User user = new User(getRealm(), userDB);

			if (!TextUtils.isEmpty(user.fullName())) {
				name.setText(user.fullName());
			}

			// On one's own profile the contact buttons, fold divider and last-seen line are
			// hidden.
			if (user.isSelf()) {
				buttonContainer.setVisibility(View.GONE);
				foldDivider.setVisibility(View.GONE);
				clockIcon.setVisibility(View.GONE);
				lastSeen.setVisibility(View.GONE);
			} else {
				progressBarContainer.setVisibility(View.GONE);
				// A yellow star marks a contact, a gray star marks anyone else.
				favoriteIcon.setImageResource(user.isContact() ? R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);
				// A last activity of 0 hides both the clock and the text, though the text is still
				// formatted just below.
				lastSeen.setVisibility(userDB.getLastActivity() == 0 ? View.GONE: View.VISIBLE);
				clockIcon.setVisibility(userDB.getLastActivity() == 0 ? View.GONE: View.VISIBLE);
				lastSeen.setText(String.format(getString(R.string.general_last_seen),
					DateFormatter.formatFullDateTime(userDB.getLastActivity())));
				if (!userDB.isVerified()) {
					invitedMessage.setVisibility(View.VISIBLE);
				}
				// When chat is not permitted, the message button is relabeled, greyed and given no
				// listener. The commend button becomes INVISIBLE if commendations are enabled,
				// keeping its space in the row, and GONE otherwise.
				if (!userDB.isReachabilityPermissionChat()) {
					mMessageButton.setText(R.string.general_not_reachable);
					mMessageButton.setTextColor(getResources().getColor(R.color.inactive_color));
					mMessageButton.setOnClickListener(null);
					mCommendButton.setVisibility(CustomNetworkValues.commendationsEnabled() ? View.INVISIBLE : View.GONE);
				}
			}
			String stickerUrl = userDB.getMood_sticker();
			// An empty mood sticker falls back to the default_mood string resource.
			if (TextUtils.isEmpty(stickerUrl))
				stickerUrl = getString(R.string.default_mood);
			StickerManager.getGlideRequestBuilder(this, stickerUrl).into(stickerMood);
			// An empty status is replaced by the default status text formatted with the app name.
			status.setText(TextUtils.isEmpty(userDB.getStatus()) ?
				getString(R.string.general_default_status, getString(com.syvavia.R.string.app_name)) :
				userDB.getStatus());

			// The progress bar shows until getCommendationStatus delivers its string, which then
			// replaces the bar.
			if (CustomNetworkValues.commendationsEnabled() && commendationStatus != null) {
				commendationStatusProgressBar.setVisibility(View.VISIBLE);
				commendationStatus.setVisibility(View.GONE);
				user.getCommendationStatus(new User.CallbackWithString() {
					@Override
					public void run(String string) {
						commendationStatusProgressBar.setVisibility(View.GONE);
						commendationStatus.setText(string);
						commendationStatus.setVisibility(View.VISIBLE);
					}
				});

				// Only a level above 0 switches the thumbs-up icon to yellow; otherwise it keeps
				// its layout image.
				if (userDB.getLevel() > 0)
					thumbsup.setImageResource(R.drawable.ic_thumbsup_yellow_45dp);
			}

			// An empty position or email leaves the text view unchanged.
			if (!TextUtils.isEmpty(userDB.getPosition())) {
				title.setText(userDB.getPosition());
			}

			if (!TextUtils.isEmpty(userDB.getEmail())) {
				email.setText(userDB.getEmail());
			}

			addDynamicProfileViews();

			// Cleared before registering again, so repeated setData calls do not add duplicate
			// integration views.
			viewIntegrationPointContainer.removeAllViews();
			List<IntegrationPointIntent> intents = IntegrationApi.get().registerViewIntegrationPoint(IntegrationPoint.VIEW_CONTACT_DETAIL, viewIntegrationPointContainer);
			for (IntegrationPointIntent intent : intents) {
				View view = intent.getView(this);
				viewIntegrationPointContainer.addView(view);
			}
		}
	}

	/**
	 * Adds one ProfileDataView plus a one-pixel divider for each profile field the network
	 * defines. Each field's value is taken from the user's extra-data JSON, keyed by the field's
	 * id. It returns without clearing the container when the network or its field list is null.
	 */
	private void addDynamicProfileViews(){
		NetworkDB networkDB = AccountDBGetter.with().first().get().getNetwork();
		if (networkDB == null || networkDB.getUserProfileFields() == null) {
			return;
		}
		UserDB userDB = UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get();
		String extraData = userDB.getExtraData();
		JSONObject extraDataObj;
		try {
			// Null or unparseable extra data is logged and replaced by an empty object. Each field
			// then gets optString's default, "". For example, with {"f1":"Sales"}, field id f1
			// yields "Sales" and any other id yields "".
			extraDataObj = new JSONObject(extraData);
		} catch (Exception e) {
			Log.e(TAG, "", e);
			extraDataObj = new JSONObject();
		}
		dynamicViewContainer.removeAllViews();
		for(UserProfileFieldDB field: networkDB.getUserProfileFields()){
			String key = field.getName();
			String type = field.getType();
			String value = extraDataObj.optString(field.get_id());

			ProfileDataView dataView = DynamicProfileViewFactory.getInstance()
				.createViewWithFieldAndData(UserProfileActivity.this, key, type, false, true, value);
			ImageView divider = (ImageView) LayoutInflater.from(UserProfileActivity.this)
				.inflate(R.layout.divider_settings, null);
			divider.setMaxHeight(1);
			dynamicViewContainer.addView(dataView);
			dynamicViewContainer.addView(divider);
			// draw is called only after the view and its divider are added to the container.
			dataView.draw();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Only onCompleted is overridden, so each completion of the update query refills the whole
		// screen through setData on the main thread; emitted records are not read here.
		userUpdateSubscription = com.syvavia.thread_.model.User.queryForUpdate(getIntent().getStringExtra("com.syvavia.eko.USER_ID"))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseObserver<UserDB>() {
				@Override
				public void onCompleted() {
					setData();
				}
			});
	}

	@Override
	protected void onStop() {
		// Unsubscribing stops setData calls after the screen stops; nulling the field means a
		// second onStop does nothing.
		if (userUpdateSubscription != null) {
			userUpdateSubscription.unsubscribe();
			userUpdateSubscription = null;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the back icon again each time the screen resumes.
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
	}

	/**
	 * Starts a direct chat with this one user. The button is disabled until the callback runs, so
	 * repeated taps cannot start several chats.
	 */
	private void messageClick() {
		List<UserDB> users = new ArrayList<>();
		users.add(UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get(getRealm()));
		mMessageButton.setEnabled(false);
		mMessageButton.setClickable(false);
		GroupViewController.createGroup(getRealm(), GroupType.DirectChat, null, users, null, false,
			new GroupViewController.CallbackWithErrorAndGroupIdCompat(this) {
				@Override
				public void run(boolean success, String error, String groupId) {
					super.run(success, error, groupId);
					mMessageButton.setEnabled(true);
					mMessageButton.setClickable(true);
				}

				// Overridden with an empty body, so this profile screen takes no action in that
				// step.
				@Override
				protected void finishActivity(Activity activity) {

				}
			});
		Analytics.getInstance().sendEvent(getString(R.string.user_message_selected));
	}

	/**
	 * Swaps the star for a progress bar and toggles the user's contact state. Whether the toggle
	 * succeeded or not, the callback redraws the star on the UI thread from the re-read record. If
	 * the toggle failed, an error dialog is shown first, but only while the activity is not
	 * stopped.
	 */
	private void favoriteClick() {
		favoriteIconContainer.setVisibility(View.GONE);
		progressBarContainer.setVisibility(View.VISIBLE);
		ContactsManager.toggleContact(getIntent().getStringExtra("com.syvavia.eko.USER_ID"),
			new CallbackWithError() {
				@Override
				public void run(boolean success, final String error) {
					if (!success && !stopped) {
						getSupportFragmentManager()
							.beginTransaction()
							.add(ErrorDialogFragment.newInstance(error),
								"com.syvavia.eko.ERROR_DIALOG").commit();
					}
					Utilities.runOnUIThread(UserProfileActivity.this, new Runnable() {
						@Override
						public void run() {
							progressBarContainer.setVisibility(View.GONE);
							UserDB userDB = UserDBGetter.with()._idEqualTo(getIntent().getStringExtra("com.syvavia.eko.USER_ID")).get();
							User user = new User(getRealm(), userDB);
							favoriteIconContainer.setVisibility(View.VISIBLE);
							favoriteIcon.setImageResource(user.isContact() ?
								R.drawable.ic_fav_yellow : R.drawable.ic_fav_gray);
						}
					});
				}
			});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok;
		switch (item.getItemId()) {
			// The toolbar's back arrow acts like the system back button; other items go to the
			// base class.
			case android.R.id.home:
				onBackPressed();
				ok = true;
				break;
			default:
				ok = super.onOptionsItemSelected(item);
		}
		return ok;
	}
}
