/*
 * Builds a chat compose bar: a text field, attachment and action icons with their words, a voice
 * recording panel, and a floating send button. The send button's icon and enabled state follow the
 * text and whether acknowledging is allowed. When addTextChangedListener() is called without
 * arguments, the view watches its own field, and each edit reruns updateComposeBarState. That
 * method picks text, ack or audio mode in sendState and hides icons that a valid group disallows.
 * toggle switches audio mode on and off. updateComposeBarState uses the send button's icon view
 * without a null check, so setSendButton must be called before any text change, setCanAcknowledge
 * or toggle.
 */
package com.syvavia.Thread;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Utilities;
import com.github.clans.fab.FloatingActionMenu;

/**
 * @brief compose view in chat
 */
@Deprecated
public class ThreadComposeView extends RelativeLayout implements TextWatcher
{
    private EditText composeBar;
    private View galleryButton;
    private View cameraButton;
    private View stickerButton;
    private LinearLayout record;
    private TextView recordText;
    private View recordVideoButton;
    private View filmVideoButton;
    private View commendButton;

    private ImageView toggleIcon;
    private TextView toggleWord;
    private ImageView sendIcon;
    private ImageView formIcon;
    private ImageView cameraIcon;
    private ImageView stickerIcon;
    private ImageView recordVideoIcon;
    private ImageView filmVideoIcon;
    private ImageView micIcon;
    private ImageView taskIcon;

    /**
     * Only becomes true through setCanAcknowledge, and only when a valid group allows
     * acknowledgements.
     */
    private boolean canAcknowledge = false;
    private boolean showingComposeBar = true;
    private boolean commendEnable = CustomNetworkValues.commendationsEnabled();
    /**
     * Starts as an empty GroupDB, and setGroupDB ignores null, so the field is never null; isValid
     * tells a real group from this placeholder.
     */
    private GroupDB mGroupDB = new GroupDB();

    private ImageView fabSendIcon;
    private View sendWord;
    private FloatingActionMenu fab;
    /**
     * Stays null until setTextIconActive or setStickerIconActive is called with true.
     */
    private MessageState messageState;
    /**
     * Null until updateComposeBarState or toggle runs; null is not audio, so the first update
     * picks ack or text.
     */
    private SendButtonState sendState;

    public enum SendButtonState
    {
        SendButtonStateText,
        SendButtonStateAck,
        SendButtonStateAudio
    }

    public enum MessageState
    {
        Text,
        Sticker
    }

    public ThreadComposeView (Context context)
    {
        super(context);
    }

    public ThreadComposeView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ThreadComposeView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThreadComposeView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate ()
    {
        super.onFinishInflate();

        composeBar = (EditText)findViewById(R.id.message);
        // The two passes give a net padding of left = view's left padding + 4 dp, top = view's top
        // padding + 2 dp, right = 25 dp and bottom = 3 − 2 = 1 dp.
        composeBar.setPadding(getPaddingLeft() + Utilities.dp(4, getContext()), getPaddingTop(), getPaddingRight(), Utilities.dp(3, getContext()));
        composeBar.setPadding(
                composeBar.getPaddingLeft(),
                composeBar.getPaddingTop() + Utilities.dp(2, getContext()),
                Utilities.dp(25, getContext()),
                composeBar.getPaddingBottom() - Utilities.dp(2, getContext()));

        record = (LinearLayout)findViewById(R.id.record);
        recordText = (TextView) findViewById(R.id.record_text);

        toggleIcon = (ImageView)findViewById(R.id.toggle_icon);
        toggleWord = (TextView)findViewById(R.id.toggle_word);
        sendIcon = (ImageView)findViewById(R.id.send_icon);

        // The send icon starts hidden, and its taps go to clickSend.
        sendIcon.setVisibility(View.GONE);
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSend();
            }
        });

        formIcon = (ImageView)findViewById(R.id.form_icon);
        cameraIcon = (ImageView)findViewById(R.id.camera_icon);
        stickerIcon = (ImageView)findViewById(R.id.sticker_icon);
        recordVideoIcon = (ImageView)findViewById(R.id.recorder_icon);
        filmVideoIcon = (ImageView)findViewById(R.id.video_icon);

        micIcon = (ImageView)findViewById(R.id.mic_icon);
        taskIcon = (ImageView)findViewById(R.id.task_icon);

        // These hold the same views as the icons found above by the same ids; sticker, camera,
        // recorder and video are looked up twice.
        stickerButton = findViewById(R.id.sticker_icon);
        cameraButton = findViewById(R.id.camera_icon);
        galleryButton = findViewById(R.id.image_icon);
        filmVideoButton = findViewById(R.id.video_icon);
        recordVideoButton = findViewById(R.id.recorder_icon);
        commendButton = findViewById(R.id.commendation_icon);

        taskIcon.setVisibility(View.VISIBLE);
        // setBackground needs API 16, so on older versions these views keep their layout
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            Resources res = getContext().getResources();
            toggleIcon.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            sendIcon.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            stickerButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            cameraButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            galleryButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            commendButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            recordVideoButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            filmVideoButton.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            taskIcon.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
            formIcon.setBackground(CustomNetworkAssetCreator.GenerateSelectedStateList(res));
        }

        // The mic icon, record label and record panel background are tinted with the theme color.
        Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(micIcon);
        Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(recordText);
        record.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after)
    {
        // nothing to do
    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count)
    {
        // nothing to do
    }

    @Override
    public void afterTextChanged (Editable s)
    {
        updateComposeBarState();
    }

    public void removeTextChangedListener (TextWatcher tw)
    {
        composeBar.removeTextChangedListener(tw);
    }

    /**
     * The forms without arguments attach or detach this view itself; it reacts to typing only
     * after addTextChangedListener() is called.
     */
    public void removeTextChangedListener ()
    {
        composeBar.removeTextChangedListener(this);
    }

    public void addTextChangedListener (TextWatcher tw)
    {
        composeBar.addTextChangedListener(tw);
    }

    public void addTextChangedListener ()
    {
        composeBar.addTextChangedListener(this);
    }

    public void setGroupDB (GroupDB groupDB)
    {
        // Null leaves the previous group in place.
        if (groupDB != null)
        {
            mGroupDB = groupDB;
        }
    }

    public String getText()
    {
        return composeBar.getText().toString();
    }

    public void setText (CharSequence s)
    {
        composeBar.setText(s);
    }

    public void clearText ()
    {
        composeBar.getText().clear();
        composeBar.setText("");
    }

    public void setSendButton (FloatingActionMenu send)
    {
        fabSendIcon = send.getMenuIconView();
        fab = send;
        // The send button's word, beside it in the screen's layout, shows and hides with it.
        sendWord = ((View)send.getParent()).findViewById(R.id.send_word);

        // Refreshes now that the send button's icon view is known.
        updateComposeBarState();
    }

    public void setCommendationEnable (boolean enabled)
    {
        commendEnable = enabled;

        View button = findViewById(R.id.commendation_icon);
        // Shown only when the local flag and the network setting are both on, and either no valid
        // group is set or the group allows commendations and its type enables them in the compose
        // bar.
        boolean allowed = enabled && CustomNetworkValues.commendationsEnabled()
                && (!mGroupDB.isValid() || (mGroupDB.isMessageTypeCommendationAllowed()
                && GroupType.fromApiString(mGroupDB.getType()).isEnableCommendationInComposeBar()));
        button.setVisibility(allowed ? View.VISIBLE : View.GONE);
        // Brings each icon column into line with its icon's new visibility.
        showIconWords();
    }

    public boolean canAcknowledge()
    {
        return canAcknowledge;
    }

    public void setCanAcknowledge (boolean canAcknowledge)
    {
        // The request is combined with the group's permission, so with no valid group the flag
        // ends up false.
        this.canAcknowledge = canAcknowledge && mGroupDB.isValid() && mGroupDB.isMessageTypeAcknowledgementAllowed();

        updateComposeBarState();
    }

    public SendButtonState getSendState()
    {
        return sendState;
    }

    // handles a tap on the send icon
    public void clickSend ()
    {
        // In ack mode a tap uses up the acknowledgement: the flag turns off and the bar switches
        // to text mode; in text mode nothing happens here.
        if (sendState == SendButtonState.SendButtonStateAck)
        {
            setCanAcknowledge(false);
        }
        else if (sendState == SendButtonState.SendButtonStateText)
        {
        }
    }

    public void setTextIconActive (boolean active)
    {
        // Passing false leaves messageState as it was.
        if (active)
        {
            messageState = MessageState.Text;
        }
    }

    public void setStickerIconActive (boolean active)
    {
        if (active)
        {
            stickerIcon.setColorFilter(ColorFilters.ThemeColor());
            messageState = MessageState.Sticker;
        }
        else
        {
            // Only the tint changes here; messageState stays as it was.
            stickerIcon.setColorFilter(getResources().getColor(R.color.inactive_color));
        }
    }

    // depending on the acknowledge setting and the text, change the compose bar icon
    // Ack: ack icon, Non Ack: send icon
    public void updateComposeBarState ()
    {
        boolean textEmpty = composeBar.getText().length() <= 0;

        // if the area is currently empty and we can acknowledge, switch to an Ack icon
        // else switch to a send icon
        if (canAcknowledge && textEmpty)
        {
            int padding = Utilities.dp(10, getContext());

            // stay in audio mode if it is active
            if (sendState != SendButtonState.SendButtonStateAudio)
            {
                sendState = SendButtonState.SendButtonStateAck;
            }

            if (fab != null)
            {
                fab.setEnabled(true);
                fab.setMenuButtonColorNormal(CustomNetworkValues.ActionColor());
            }

            fabSendIcon.setImageResource(R.drawable.icon_ack);
            fabSendIcon.setColorFilter(ColorFilters.White());
            fabSendIcon.setPadding(padding, padding, padding, padding);
        }
        else
        {
            // stay in audio mode if it is active
            if (sendState != SendButtonState.SendButtonStateAudio)
            {
                sendState = SendButtonState.SendButtonStateText;
            }

            fabSendIcon.setImageResource(R.drawable.triangle_1);

            if (fab != null)
            {
                // In text mode the button is greyed and disabled while the field is empty and
                // becomes enabled in the action color once it holds text. For example, with the
                // field empty and acknowledging not allowed, it is disabled; with acknowledging
                // allowed, it shows the ack icon and stays enabled.
                if (composeBar.getText().length() == 0)
                {
                    fab.setEnabled(false);
                    fab.setMenuButtonColorNormal(getResources().getColor(R.color.inactive_color));
                }
                else
                {
                    fab.setEnabled(true);
                    fab.setMenuButtonColorNormal(CustomNetworkValues.ActionColor());
                }
            }
        }

        // switch on/off views based on group settings
        if (mGroupDB.isValid())
        {
            // In audio mode the field and send icon stay hidden whatever the group allows.
            if (sendState == SendButtonState.SendButtonStateAudio) {
                fabSendIcon.setVisibility(View.GONE);
                composeBar.setVisibility(View.GONE);
            } else {
                fabSendIcon.setVisibility(mGroupDB.isMessageTypeTextAllowed() ? View.VISIBLE : View.GONE);
                composeBar.setVisibility(mGroupDB.isMessageTypeTextAllowed() ? View.VISIBLE : View.GONE);
            }
            GroupType groupType = GroupType.fromApiString(mGroupDB.getType());
            formIcon.setVisibility(groupType.isEnableFormInComposeBar() ? VISIBLE : GONE);
            taskIcon.setVisibility(groupType.isEnableTaskInComposeBar() ? VISIBLE : GONE);
            stickerButton.setVisibility(mGroupDB.isMessageTypeStickerAllowed() ? View.VISIBLE : View.GONE);
            cameraButton.setVisibility(mGroupDB.isMessageTypePictureAllowed() ? View.VISIBLE : View.GONE);
            galleryButton.setVisibility(mGroupDB.isMessageTypePictureAllowed() ? View.VISIBLE : View.GONE);
            recordVideoButton.setVisibility(mGroupDB.isMessageTypePictureAllowed() ? View.VISIBLE : View.GONE);
            filmVideoButton.setVisibility(mGroupDB.isMessageTypePictureAllowed() ? View.VISIBLE : View.GONE);
            // The commend button needs all four of these conditions.
            boolean isCommendableGroup = mGroupDB.isMessageTypeCommendationAllowed() && CustomNetworkValues.commendationsEnabled() && commendEnable && groupType.isEnableCommendationInComposeBar();
            commendButton.setVisibility(isCommendableGroup ? View.VISIBLE : View.GONE);
            showIconWords();
        }
    }

    // Each icon under the bar shares a column with its word: the column shows and hides with the
    // icon.
    private void showIconWords()
    {
        // Each child of compose_icons must be a ViewGroup whose first child is its icon, because
        // the cast and getChildAt(0) depend on that.
        ViewGroup icons = (ViewGroup)findViewById(R.id.compose_icons);
        for (int i = 0; i < icons.getChildCount(); i++)
        {
            ViewGroup column = (ViewGroup)icons.getChildAt(i);
            column.setVisibility(column.getChildAt(0).getVisibility());
        }
    }

    public void setRecording(boolean isRecording)
    {
        if (isRecording)
        {
            // While recording the mic icon is hidden and the label says recording; otherwise it
            // invites the user to start.
            micIcon.setVisibility(View.GONE);
            recordText.setText(R.string.general_recording);
        }
        else
        {
            micIcon.setVisibility(View.VISIBLE);
            recordText.setText(R.string.general_start_record);
        }
    }

    public void hideKeyboard ()
    {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(composeBar.getWindowToken(), 0);
    }

    public void showKeyboard ()
    {
        composeBar.requestFocus();
        Utilities.showKeyboard(composeBar);
    }

    public boolean isKeyboardShown ()
    {
        return Utilities.isKeyboardShowed(composeBar);
    }

    public void setDelegate (ThreadComposeListener delegate) {
    }

    public void clearTextFocus() {
        composeBar.clearFocus();
    }

    public void requestTextFocus() {
        composeBar.requestFocus();
    }

    // toggle audio and message type
    public void toggle()
    {
        // From text or ack this enters audio mode, hiding the field, send button and send word and
        // showing the record panel. A null sendState goes to the else branch. fab and sendWord
        // come from setSendButton, which must run first.
        if (sendState == SendButtonState.SendButtonStateText || sendState == SendButtonState.SendButtonStateAck)
        {
            sendState = SendButtonState.SendButtonStateAudio;
            toggleIcon.setImageResource(R.drawable.ic_compose_keyboard);
            toggleWord.setText(R.string.compose_text);
            fabSendIcon.setVisibility(View.GONE);
            composeBar.setVisibility(View.GONE);
            record.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            sendWord.setVisibility(View.GONE);
        }
        else
        {
            // Leaving audio mode picks ack only when acknowledging is allowed and the field is
            // empty, as updateComposeBarState does. The update call then resets the icons and
            // reapplies the group rules.
            if (canAcknowledge && composeBar.getText().length() <= 0)
            {
                sendState = SendButtonState.SendButtonStateAck;
            }
            else
            {
                sendState = SendButtonState.SendButtonStateText;
            }
            toggleIcon.setImageResource(R.drawable.ic_compose_microphone);
            toggleWord.setText(R.string.compose_voice);
            fabSendIcon.setVisibility(View.VISIBLE);
            composeBar.setVisibility(View.VISIBLE);
            record.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            sendWord.setVisibility(View.VISIBLE);
            updateComposeBarState();
        }
    }

    public MessageState getMessageState() {
        return messageState;
    }

    /**
     * Returns the same value as getSendState.
     */
    public SendButtonState getSendButtonState()
    {
        return sendState;
    }

    public interface ThreadComposeListener
    {
        boolean sendClicked ();
        void ackClicked ();

        void cameraClicked ();
        void galleryClicked ();
        void stickerClicked ();
        void filmVideoClicked ();
        void recordVideoClicked ();
        void commendClicked ();
        void editTextClicked ();
        void textClicked ();

        void textChanged ();
    }
}
