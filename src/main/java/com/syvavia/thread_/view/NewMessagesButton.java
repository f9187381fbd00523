/*
 * A floating button that smooth-scrolls an attached RecyclerView to its last item when tapped, and
 * shows or hides itself with pop-in and pop-out animations. attachToThread records the thread
 * segment of the thread's last stored message, and notifyNewMessages later reveals the inner
 * new-messages icon only for a segment past that mark. show and hide share one animation field, so
 * whichever runs cancels the other before starting its own. Call attachToRecyclerView before
 * clicks can scroll, and attachToThread before notifyNewMessages, or the mark stays 0.
 */
package com.syvavia.thread_.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvavia.Models.Message;
import com.syvavia.Models.ThreadDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.realm.ThreadDBGetter;

import io.realm.Realm;

public class NewMessagesButton extends LinearLayout implements View.OnClickListener {

    private RelativeLayout container;
    private ImageView newMessages;
    private ImageView arrowDown;
    private RecyclerView recyclerView;

    private Animation animation;
    /**
     * Segment of the last message known when attached. It stays 0 if no thread or message is
     * found, so any positive segment then counts as new.
     */
    private long lastThreadSegment;

    /**
     * Milliseconds applied to both the pop-in and pop-out animations, overriding each resource's
     * own duration.
     */
    private static long DURATION = 300;

    public NewMessagesButton(Context context) {
        super(context);
        init(context);
    }

    public NewMessagesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewMessagesButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_unread_button, this);
        container = (RelativeLayout) findViewById(R.id.new_message_button_container);
        newMessages = (ImageView) findViewById(R.id.new_messages);
        arrowDown = (ImageView) findViewById(R.id.arrow_down);
        // Tints both icons and the container background with the action color, so the whole button
        // uses one accent.
        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(newMessages, arrowDown);
        container.getBackground().setColorFilter(ColorFilters.ActionColor());
        setOnClickListener(this);
    }

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
    }

    public void attachToThread(String threadId, Realm realm) {
        // Looks up the thread by id. If either the thread or its last message is missing, the
        // previous mark is kept.
        ThreadDB threadDb = ThreadDBGetter.with()._idEqualTo(threadId).get();
        if (threadDb != null) {
            com.syvavia.Models.Thread thread = new com.syvavia.Models.Thread(realm, threadDb);
            Message message = thread.getLastMessage();
            if (message != null) {
                lastThreadSegment = message.db.getThreadSegment();
            }
        }
    }

    public void notifyNewMessages(long threadSegment) {
        // The comparison is strict: with a mark of 5, segment 5 leaves the icon as it is and 6
        // shows it. Only hide clears it again.
        if (threadSegment > lastThreadSegment) {
            newMessages.setVisibility(VISIBLE);
        }
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // While an animation is running it is cancelled and pop-in restarts. The early return
        // applies only when idle and already visible.
        if (animation != null) {
            animation.cancel();
        } else if (getVisibility() == VISIBLE) {
            return;
        }

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_in);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is set as the animation starts, so the view is shown while it pops in
                // rather than after.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the field marks the button idle, which lets a later show or hide take
                // the early-return check.
                NewMessagesButton.this.animation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(animation);
    }

    public void hide() {
        if (animation != null) {
            animation.cancel();
        } else if (getVisibility() == GONE) {
            return;
        }

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the new-messages icon too, so it stays hidden after the next show until
                // notifyNewMessages reveals it again.
                newMessages.setVisibility(GONE);
                setVisibility(GONE);
                NewMessagesButton.this.animation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null) {
            // Scrolls to the last adapter position. This needs an adapter on the RecyclerView, and
            // an empty one gives position -1.
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }
}
