/*
 * Backs an editable list of poll choices, with one row for each TextObject in textObjectList; the
 * list starts with two blank choices. Each holder owns an EkoEditTextListener, and its position is
 * reset on every bind. Typing therefore writes into the matching list entry and reports to the
 * OnPollChangeListener whether every choice is filled in. Rows after the first two can be deleted,
 * and deleting rebinds the rows below. getPoll turns the current texts into poll option records
 * wrapped in a poll.
 */
package com.syvavia.unlock.topic.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Poll;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOption;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.eko.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComposePollRecyclerviewAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Shared by the adapter and all the row watchers. Its order is the row order, and its size is
   * the item count.
   */
  List<TextObject> textObjectList = new ArrayList<>();
  Context context;

  OnPollChangeListener onPollChangeListener;

  /**
   * Create init adapter data with two blank text objects
   */

  public ComposePollRecyclerviewAdapter(Context context) {
    this.context = context;
    // The delete control is hidden on positions 0 and 1, so these two starting rows cannot be
    // removed through the list.
    textObjectList.add(new TextObject(""));
    textObjectList.add(new TextObject(""));
  }

  public void setOnPollChangeListener(OnPollChangeListener onPollChangeListener) {
    this.onPollChangeListener = onPollChangeListener;
  }

  /**
   * Appends a blank choice at the end. The change listener is not called here, even though
   * validatePoll is now false until the new row is filled.
   */
  public void addChoice() {
    textObjectList.add(new TextObject(""));
    notifyItemInserted(textObjectList.size() - 1);
  }

  /**
   * Returns false if any choice is empty; for example, ["Yes", ""] gives false and an empty list
   * gives true. The loop checks every entry without stopping early.
   */
  public boolean validatePoll() {
    boolean isValid = true;
    for (TextObject textObject : textObjectList) {
      if (textObject.getText().isEmpty()) {
        isValid = false;
      }
    }
    return isValid;
  }

  /**
   * The returned list is new, but its TextObjects are the adapter's own, so changing their text
   * changes the adapter data.
   */
  public ArrayList<TextObject> getPollData() {
    ArrayList<TextObject> newData = new ArrayList<>();
    newData.addAll(textObjectList);
    return newData;
  }

  /**
   * Builds one option per row, in row order, while a Realm instance is open. It closes that
   * instance before building the poll from the collected options.
   */
  public PollDB getPoll() {
    PollDB poll = null;
    Realm realm = RealmLogger.getRealmInstance();
    RealmList<PollOptionDB> pollOptionDBs = new RealmList<>();
    for (TextObject textObject : textObjectList) {
      PollOptionDB pollOption = PollOption.createPollOptions(textObject.getText());
      pollOptionDBs.add(pollOption);
    }
    RealmLogger.closeRealm(realm);
    poll = Poll.createPollWithOptions(pollOptionDBs);
    return poll;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_compose_poll_recyclerview_item, parent, false);
    // Each holder gets its own watcher, attached once in the holder's constructor and reused on
    // every later bind.
    return new ComposePollHolder(view, new EkoEditTextListener());

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ComposePollHolder) {
      final ComposePollHolder composePollHolder = (ComposePollHolder) holder;
      // For example, position 2 shows the delete control, while positions 0 and 1 hide it.
      composePollHolder.deleteView.setVisibility(position > 1?View.VISIBLE:View.GONE);
      // The delete label always takes the same visibility as the delete button.
      composePollHolder.itemView.findViewById(R.id.poll_delete_word).setVisibility(composePollHolder.deleteView.getVisibility());
      // Each bind sets a new click listener, which replaces the one left by the holder's earlier
      // bind.
      composePollHolder.deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time because rows shift after earlier removals. A
          // second tap before the next layout finds no position and is ignored.
          int clickedPosition = composePollHolder.getAdapterPosition();
          if (clickedPosition != RecyclerView.NO_POSITION) {
            textObjectList.remove(clickedPosition);
            notifyItemRemoved(clickedPosition);
            // The rows below are rebound so their watchers write to their new positions.
            notifyItemRangeChanged(clickedPosition, textObjectList.size() - clickedPosition);
            if(onPollChangeListener != null){
              onPollChangeListener.onPollRemove();
            }
          }
        }
      });
      // This must come before setText. setText fires the watcher, and the watcher must write to
      // this row, not to the row the holder showed before.
      composePollHolder.ekoEditTextListener.updatePosition(position);
      if (textObjectList.get(position) != null) {
        if (textObjectList.get(position).getText() != null) {
          // setText fires the watcher, which writes the same text back and reports the poll's
          // validity to the listener.
          composePollHolder.editText.setText(textObjectList.get(position).getText());
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return textObjectList.size();
  }

  class ComposePollHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.poll_edittext) EditText editText;
    @Bind(R.id.poll_delete_button) View deleteView;
    public EkoEditTextListener ekoEditTextListener;

    public ComposePollHolder(View itemView, EkoEditTextListener ekoEditTextListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.ekoEditTextListener = ekoEditTextListener;
      editText.addTextChangedListener(ekoEditTextListener);
    }
  }

  /**
   * Mutable text for one poll choice; rows edit it in place through their watchers.
   */
  public static class TextObject implements Serializable {
    String text;

    public TextObject(String text) {
      this.text = text;
    }

    public String getText() {
      return this.text;
    }

    public void setText(String text) {
      this.text = text;
    }
  }

  /**
   * Maps the edits in one holder's field to the list entry at the position set by the most recent
   * bind.
   */
  private class EkoEditTextListener implements TextWatcher {
    private int position;

    public void updatePosition(int position) {
      this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The size check skips the write when the stored position is past the end of the list, as
      // can happen after a removal shrinks it.
      if (position < textObjectList.size()) {
        textObjectList.get(position).setText(s.toString());
      }
      if(onPollChangeListener != null){
        // Runs on every keystroke and rescans all choices, so the listener always gets the state
        // of the whole poll.
        onPollChangeListener.onPollTextChange(validatePoll());
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  /**
   * onPollTextChange receives the validatePoll result after each text change; onPollRemove is
   * called after a row has been removed.
   */
  public interface OnPollChangeListener{
    void onPollTextChange(boolean validate);
    void onPollRemove();
  }

}
