package com.syvavia.eko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.eko.R;

/**
 * Rows of the snooze dialog, one per R.array.NotificationSetting entry and in its order, so a row
 * position also indexes R.array.NotificationsData. Each row carries its spinner as the tag
 * R.integer.snooze_progress_view, hidden until SnoozeDialogFragment shows it.
 */
public class SnoozeAdapter extends ArrayAdapter<String> {

    public SnoozeAdapter(Context context) {
        super(context, R.layout.item_snooze, R.id.title, context.getResources().getStringArray(R.array.NotificationSetting));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_snooze, parent, false);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
            view.setTag(R.integer.snooze_progress_view, progressBar);
        }
        ((TextView) view.findViewById(R.id.title)).setText(getItem(position));
        return view;
    }
}
