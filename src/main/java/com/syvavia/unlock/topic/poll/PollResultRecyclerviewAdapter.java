/*
 * Renders the result of a stored poll, one row per option in the order of pollDB.getOptions(),
 * each with the option's name, a tick if it was voted for, and a bar sized by its share of all
 * votes. The share becomes LinearLayout weights for the bar and for the percent container beside
 * it. Both are hidden on bind and revealed 100 ms later with 750 ms animations. calculateRatio
 * re-sums every option's votes on each bind, so the bars reflect the votes stored at that moment.
 */
package com.syvavia.unlock.topic.poll;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.AnimationHelper;
import com.syvavia.eko.Utils.Utilities;

public class PollResultRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    PollDB pollDB;

    public PollResultRecyclerviewAdapter(final Context context, PollDB poll) {
        this.context = context;
        this.pollDB = poll;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_poll_result_recylcerview_item, parent, false);
        return new PollHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PollHolder){
            final PollHolder pollHolder = (PollHolder) holder;
            final PollOptionDB pollOptionDB = getItem(position);

            // Hidden first so a new or recycled row does not show its bar at full size before the
            // delayed animation starts.
            pollHolder.pollBar.setVisibility(View.INVISIBLE);
            pollHolder.percentContainer.setVisibility(View.INVISIBLE);

            pollHolder.choiceTextView.setText(pollOptionDB.getName());
            pollHolder.tickImageView.setVisibility(pollOptionDB.isVoted() ? View.VISIBLE : View.INVISIBLE);
            pollHolder.percentTextView.setText("0%");

            // Example: votes of 3, 1 and 0 give a total of 4, so the first option's bar weight is
            // 0.75 and its percent weight 0.25.
            final float barWeight = calculateRatio(pollOptionDB.getVotes());
            final float percentWeight = 1 - barWeight;
            final String actualVoteCount = String.valueOf(pollOptionDB.getVotes());

            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utilities.dp(8, context));
            // A zero share would give the bar no weight, so it gets 0.01 to leave a sliver, while
            // the percent container keeps weight 1.
            layoutParams.weight = barWeight == 0 ? (float) 0.01 : barWeight;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            pollHolder.pollBar.setLayoutParams(layoutParams);

            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bar and the percent container split the row's spare width in proportion to these
            // two weights.
            layoutParams2.weight = percentWeight;
            layoutParams2.leftMargin = Utilities.dp(10, context);
            pollHolder.percentContainer.setLayoutParams(layoutParams2);
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    pollHolder.pollBar.setVisibility(View.VISIBLE);
                    pollHolder.percentContainer.setVisibility(View.VISIBLE);
                    AnimationHelper.scaleLeftToRightAnimation(pollHolder.pollBar, 750);
                    // The offset passed is minus the bar's share, e.g. -0.75 for the first option
                    // in the example above.
                    AnimationHelper.translateLeftToRightAnimation(pollHolder.percentContainer, percentWeight -1, 750);
                    // The label starts at "0%" and is animated toward actualVoteCount, the
                    // option's raw vote count as text.
                    AnimationHelper.animateTextView(0, 0, actualVoteCount, pollHolder.percentTextView, 750);
                }
            }, 100);

        }
    }

    /**
     * Returns value as a fraction of all votes across the poll's options, so a count drawn from
     * one option gives 0 to 1; a zero total returns 0 rather than dividing.
     */
    private float calculateRatio(final float value){
        float totalValue = 0;
        for(PollOptionDB pollOptionDB : pollDB.getOptions()){
            totalValue += pollOptionDB.getVotes();
        }
        // no votes yet: every option gets an empty bar
        if(totalValue == 0){
            return 0;
        }
        return value / totalValue;
    }

    private PollOptionDB getItem(int position){
        // position indexes the options directly, matching getItemCount, so rows follow the stored
        // option order.
        return pollDB.getOptions().get(position);
    }


    @Override
    public int getItemCount() {
        return pollDB.getOptions().size();
    }


    class PollHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.poll_textview) TextView choiceTextView;
        @Bind(R.id.poll_bar) RelativeLayout pollBar;
        @Bind(R.id.poll_percent_textview) TextView percentTextView;
        @Bind(R.id.poll_selected_imageview) View tickImageView;
        @Bind(R.id.poll_percent_container) View percentContainer;
        @Bind(R.id.poll_container) View mainContainer;

        public PollHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
