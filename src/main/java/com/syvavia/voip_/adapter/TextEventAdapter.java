/*
 * Holds call event messages for a RecyclerView in arrival order. addEvent appends a message and
 * redraws the whole list, while removeEvent drops the oldest entry at index 0. Each row binds its
 * text into one item layout.
 */
package com.syvavia.voip_.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.eko.R;

import java.util.ArrayList;

public class TextEventAdapter extends RecyclerView.Adapter<TextEventAdapter.TextViewHolder> {
    private ArrayList<String> event = new ArrayList<>();

    public void addEvent(String event) {
        this.event.add(event);
        notifyDataSetChanged();
    }

    public void removeEvent() {
        // Needs at least one event, because on an empty list ArrayList.remove(0) throws
        // IndexOutOfBoundsException.
        event.remove(0);
        notifyItemRemoved(0);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.txtEvent.setText(event.get(position));
    }

    @Override
    public int getItemCount() {
        return event.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtEvent;

        public TextViewHolder(View v) {
            super(v);
            this.txtEvent = (TextView) v.findViewById(R.id.txt_call_event);
        }
    }
}
