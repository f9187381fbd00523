/*
 * Implements a compose bar: an EditText with a live "count/limit" counter and a send button that
 * is enabled only while the text is valid. onFinishInflate finds the child views by position in
 * the inflated layout, tints the button, and attaches the text watcher and click handler. Valid
 * means non-empty, at most charLimit characters, and different from initialString when one is set.
 * A send click reaches the delegate only when the last check passed.
 */
package com.syvavia.Group;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.common.view.TintedButtonWithProgress;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Utilities;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public class NewComposeView extends RelativeLayout {

  public interface ComposeBarDelegate {
    public void sendClicked();
  }

  EditText composeBar;
  TextView charCount;
  TintedButtonWithProgress sendButton;
  ComposeBarDelegate delegate;
  /**
   * Fifty characters. The counter colour and the validity check both use this value.
   */
  private int charLimit = 50;
  /**
   * Result of the last validity check. The button state changes only when this flips, and clicks
   * are gated on it.
   */
  private boolean validInput = false;
  String initialString;

  public NewComposeView(Context context) {
    super(context);
  }

  public NewComposeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NewComposeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    //these calls look super dodgy, but it's what you need
    //to do when you use layout file instead of programmatic UI creation
    final ScrollView scrollView = (ScrollView) getChildAt(0);
    // Expected layout: child 0 is a ScrollView wrapping a RelativeLayout whose children are the
    // EditText (0) and counter TextView (1), and child 1 is the send button. Reordering the XML
    // breaks these casts.
    final RelativeLayout textContainer = (RelativeLayout) scrollView.getChildAt(0);
    composeBar = (EditText) textContainer.getChildAt(0);

    // Adds 22dp to the existing right padding so typed text stops short of the container's right
    // edge.
    composeBar.setPadding(composeBar.getPaddingLeft(),
                composeBar.getPaddingTop(),
                composeBar.getPaddingRight() + Utilities.dp(22, getContext()),
                composeBar.getPaddingBottom());

    charCount = (TextView)textContainer.getChildAt(1);
    sendButton = (TintedButtonWithProgress)getChildAt(1);
    sendButton.setBackgroundColor(CustomNetworkValues.ThemeColor());

    composeBar.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

          // For example, 51 characters give 51/50 and -1 remaining, which turns the counter the
          // warning colour. At 50 or fewer it uses tertiary_text.
          int charsRemaining = charLimit - charSequence.length();
          charCount.setText(charSequence.length() + "/" + charLimit);
        charCount.setTextColor(getResources().getColor((charsRemaining < 0)?R.color.warning_color:R.color.tertiary_text));
        // Validity is only recomputed while a delegate is set, so typing before setDelegate leaves
        // validInput and the button unchanged.
        if (delegate != null) {
          boolean pushValid = isValidInput(charSequence.toString());
          if (pushValid != validInput) {
            validInput = pushValid;
            updateSendButtonState(pushValid);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    // Starts dimmed to match validInput being false, but setEnabled is not called here.
    sendButton.setAlpha(0.3f);
    sendButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
      if (delegate != null) {
        // Clicks are checked against validInput, not the button's enabled state, so
        // setButtonEnable(true) alone cannot make an invalid text send.
        if(validInput){
          delegate.sendClicked();
        }

      }
      }
    });
  }

  public void setInitialString(String initialString) {
    this.initialString = initialString;
  }

  /**
   * Only changes how the button looks and whether it is enabled. validInput and the click check
   * are left alone.
   */
  public void setButtonEnable(boolean isEnable){
    if(!isEnable){
      sendButton.setAlpha(0.3f);
      sendButton.setEnabled(false);
    }else{
      sendButton.setAlpha(1f);
      sendButton.setEnabled(true);
    }
  }

  public String getText() {
    return composeBar.getText().toString();
  }

  public void setEdittextText(int stringResource){
    composeBar.setText(stringResource);
  }

  public void setEdittextText(String text){
    composeBar.setText(text);
  }

  public EditText getEditText(){
    return composeBar;
  }

  public void setButtonText(int stringResource) {
    sendButton.setText(stringResource);
  }

  public void setButtonText(String text) {
    sendButton.setText(text);
  }
  public TintedButtonWithProgress getSendButton(){
      return sendButton;
  }

  public void clearText() {
    composeBar.getText().clear();
  }

  private void updateSendButtonState(boolean pushValid) {
    if(!pushValid){
      sendButton.setAlpha(0.3f);
      sendButton.setEnabled(false);
    }else{
      sendButton.setAlpha(1f);
      sendButton.setEnabled(true);
    }
  }

  /**
   * With an initialString set, text equal to it fails even when its length is within 1..charLimit.
   * Without one, only the length matters. An empty text always fails.
   */
  private boolean isValidInput(CharSequence charSequence) {
    boolean validationPass = false;
    if (Optional.fromNullable(initialString).isPresent()) {
      // check for unchanged initial string
      if (!Objects.equal(initialString, composeBar.getText().toString())) {
        if (charSequence.length() > 0 && charSequence.length() <= charLimit) {
          validationPass = true;
        }
      }
    } else {
      if (charSequence.length() > 0 && charSequence.length() <= charLimit) {
        validationPass = true;
      }
    }

    return validationPass;
  }

  public void hideKeyboard() {
    Utilities.hideKeyboard(composeBar);
  }

  public void setDelegate(ComposeBarDelegate delegate) {
    this.delegate = delegate;
  }
}
