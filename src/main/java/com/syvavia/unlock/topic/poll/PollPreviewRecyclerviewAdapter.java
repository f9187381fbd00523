/*
 * Shows draft poll choices as radio buttons and turns them into a stored poll. Each TextObject in
 * the list gives one row whose button text is that object's text, and getPoll maps the same list,
 * in order, to option records wrapped in one poll. The constructor keeps the caller's list itself,
 * so later changes to it show up in getPoll and, once the adapter is notified, in the rows.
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

import com.syvavia.Models.Poll;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOption;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.eko.R;
import com.syvavia.unlock.topic.compose.ComposePollRecyclerviewAdapter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class PollPreviewRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ComposePollRecyclerviewAdapter.TextObject> textObjectList = new ArrayList<>();

    public PollPreviewRecyclerviewAdapter(final Context context, List<ComposePollRecyclerviewAdapter.TextObject> textList) {
        this.context = context;
        this.textObjectList = textList;
    }

    /**
     * Builds one option per text in list order, e.g. texts "Yes" and "No" give options Yes then
     * No; an empty list passes an empty option list to Poll.createPollWithOptions.
     */
    public PollDB getPoll(){
        RealmList<PollOptionDB> optionDBRealmList = new RealmList<>();
        for(ComposePollRecyclerviewAdapter.TextObject textObject: textObjectList){
            PollOptionDB optionDB = PollOption.createPollOptions(textObject.getText());
            optionDBRealmList.add(optionDB);
        }
        return Poll.createPollWithOptions(optionDBRealmList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_poll_recyclerview_item, parent, false);
        return new PollHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PollHolder){
            final PollHolder pollHolder = (PollHolder) holder;
            pollHolder.radioButton.setText(textObjectList.get(position).getText());
            // The listener is set again on each bind; a click only ever sets this row's button
            // checked.
            pollHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    pollHolder.radioButton.setChecked(true);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return textObjectList.size();
    }


    class PollHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.poll_radio_button)
        RadioButton radioButton;


        public PollHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills radioButton before onBindViewHolder reads it.
            ButterKnife.bind(this, itemView);
        }
    }
}
