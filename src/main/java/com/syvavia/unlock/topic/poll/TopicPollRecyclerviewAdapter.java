/*
 * Shows a poll's options as a list of radio buttons and tracks the one option the user picked. The
 * constructor wraps each option in a PollHolderObject with a selected flag. onBindViewHolder draws
 * each row's label and checked state from that flag and wires a click listener. A click calls
 * selectPoll, which moves the flag to the clicked row, records the option id that getCurrentOption
 * returns, and rebinds every row.
 */
package com.syvavia.unlock.topic.poll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.eko.R;

import java.util.ArrayList;

public class TopicPollRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    boolean isChoose = false;
    String pollId;
    /**
     * Stays null until a row is clicked, so callers of getCurrentOption must handle no selection.
     */
    String pollOptionId;
    ArrayList<PollHolderObject> pollHolderObjectArrayList;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_poll_recyclerview_item, parent, false);
        return new PollHolder(itemView);
    }

    /**
     * Builds one unselected row per option in list order; null or empty options leave zero rows
     * rather than failing.
     */
    public TopicPollRecyclerviewAdapter(Context context, PollDB poll) {
        this.context = context;
        this.pollId = poll.get_id();
        pollHolderObjectArrayList = new ArrayList<>();
        if (poll.getOptions() != null && poll.getOptions().size() > 0) {
            for (int i = 0; i < poll.getOptions().size(); i++) {
                PollHolderObject pollHolderObject = new PollHolderObject(poll.getOptions().get(i), false);
                pollHolderObjectArrayList.add(pollHolderObject);
            }
        }
    }

    public String getCurrentOption() {
        return pollOptionId;
    }

    /**
     * Clearing every flag before setting one keeps at most one option selected.
     * notifyDataSetChanged then rebinds all rows so the previously checked button unchecks.
     */
    private void selectPoll(int position) {
        for (PollHolderObject pollHolderObject : pollHolderObjectArrayList ) {
            pollHolderObject.setSelected(false);
        }
        pollHolderObjectArrayList.get(position).setSelected(true);
        pollOptionId = pollHolderObjectArrayList.get(position).getOption().get_id();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PollHolder) {
            final PollHolder pollHolder = (PollHolder)holder;
            final PollHolderObject pollHolderObject = pollHolderObjectArrayList.get(position);
            pollHolder.radioButton.setText(pollHolderObject.getOption().getName());
            // Checked state comes from the model rather than the view, because a recycled row
            // would otherwise keep another option's check.
            pollHolder.radioButton.setChecked(pollHolderObject.isSelected);
            pollHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position at click time instead of the bound
                    // position, which may be stale after changes. NO_POSITION is skipped.
                    int clickedPosition = pollHolder.getAdapterPosition();
                    if (clickedPosition != RecyclerView.NO_POSITION) {
                        selectPoll(clickedPosition);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return pollHolderObjectArrayList.size();
    }

    class PollHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.poll_radio_button)
        RadioButton radioButton;

        public PollHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Pairs an option with its selected flag; the flag, not the RadioButton, is the source of
     * truth.
     */
    private class PollHolderObject {
        PollOptionDB option;
        boolean isSelected;

        public PollHolderObject(PollOptionDB optionDB, boolean isSelected) {
            this.option = optionDB;
            this.isSelected = isSelected;
        }

        public PollOptionDB getOption() {
            return option;
        }

        public void setOption(PollOptionDB option) {
            this.option = option;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }




}
