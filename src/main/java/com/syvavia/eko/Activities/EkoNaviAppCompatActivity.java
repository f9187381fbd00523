package com.syvavia.eko.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.navi.internal.NaviEmitter;

/**
 * AppCompatActivity that is a navi component, so lifecycle providers can listen to it. The
 * listeners are kept by navi's activity emitter, which this activity feeds with its create, start,
 * resume, pause, stop and destroy events: creation-side events after the framework call,
 * teardown-side events before it.
 */
public class EkoNaviAppCompatActivity extends AppCompatActivity implements NaviComponent {

    private final NaviEmitter emitter = NaviEmitter.createActivityEmitter();

    @Override
    public final boolean handlesEvents(Event... events) {
        return emitter.handlesEvents(events);
    }

    @Override
    public final <T> void addListener(Event<T> event, Listener<T> listener) {
        emitter.addListener(event, listener);
    }

    @Override
    public final <T> void removeListener(Listener<T> listener) {
        emitter.removeListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emitter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        emitter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        emitter.onResume();
    }

    @Override
    protected void onPause() {
        emitter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        emitter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        emitter.onDestroy();
        super.onDestroy();
    }
}
