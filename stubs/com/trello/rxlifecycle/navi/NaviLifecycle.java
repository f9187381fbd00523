/* Stand-in for rxlifecycle-navi (com.trello.rxlifecycle.navi), written for this app: see the class comment. */
package com.trello.rxlifecycle.navi;

import com.trello.navi.Event;
import com.trello.navi.Listener;
import com.trello.navi.NaviComponent;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Stand-in for rxlifecycle-navi: lifecycle providers fed by a navi component's events. Each
 * provider listens to the component from its creation and replays the latest event, so
 * bindToLifecycle and bindUntilEvent (from rxlifecycle itself) complete on the matching event.
 */
public final class NaviLifecycle {

    private NaviLifecycle() {
    }

    /**
     * The component is not checked to handle these events, so one that never fires them leaves the
     * provider silent; rxlifecycle-navi instead throws IllegalArgumentException when the component
     * does not handle every event it needs.
     */
    public static ActivityLifecycleProvider createActivityLifecycleProvider(NaviComponent component) {
        final BehaviorSubject<ActivityEvent> events = BehaviorSubject.create();
        forward(component, Event.CREATE, events, ActivityEvent.CREATE);
        forward(component, Event.START, events, ActivityEvent.START);
        forward(component, Event.RESUME, events, ActivityEvent.RESUME);
        forward(component, Event.PAUSE, events, ActivityEvent.PAUSE);
        forward(component, Event.STOP, events, ActivityEvent.STOP);
        forward(component, Event.DESTROY, events, ActivityEvent.DESTROY);
        return new ActivityLifecycleProvider() {
            @Override
            public Observable<ActivityEvent> lifecycle() {
                return events.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
                return RxLifecycle.bindUntilEvent(events, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycle.bindActivity(events);
            }
        };
    }

    /**
     * As for activities, there is no check that the component handles these events;
     * rxlifecycle-navi throws IllegalArgumentException when it does not.
     */
    public static FragmentLifecycleProvider createFragmentLifecycleProvider(NaviComponent component) {
        final BehaviorSubject<FragmentEvent> events = BehaviorSubject.create();
        forward(component, Event.ATTACH, events, FragmentEvent.ATTACH);
        forward(component, Event.CREATE, events, FragmentEvent.CREATE);
        forward(component, Event.CREATE_VIEW, events, FragmentEvent.CREATE_VIEW);
        forward(component, Event.START, events, FragmentEvent.START);
        forward(component, Event.RESUME, events, FragmentEvent.RESUME);
        forward(component, Event.PAUSE, events, FragmentEvent.PAUSE);
        forward(component, Event.STOP, events, FragmentEvent.STOP);
        forward(component, Event.DESTROY_VIEW, events, FragmentEvent.DESTROY_VIEW);
        forward(component, Event.DESTROY, events, FragmentEvent.DESTROY);
        forward(component, Event.DETACH, events, FragmentEvent.DETACH);
        return new FragmentLifecycleProvider() {
            @Override
            public Observable<FragmentEvent> lifecycle() {
                return events.asObservable();
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
                return RxLifecycle.bindUntilEvent(events, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                return RxLifecycle.bindFragment(events);
            }
        };
    }

    private static <T, E> void forward(NaviComponent component, Event<T> event,
                                       final BehaviorSubject<E> events, final E value) {
        component.addListener(event, new Listener<T>() {
            @Override
            public void call(T ignored) {
                events.onNext(value);
            }
        });
    }
}
