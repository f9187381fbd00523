/*
 * Extends RoboSpice's request progress manager so that each request lifecycle notification also
 * goes out as an analytics custom event and a debug log line. Each override first lets the
 * superclass notify the listeners. It then calls logRequestEvent with a fixed stage name: added,
 * aggregated, canceled, success or failure. The analytics instance is fetched once in the
 * constructor and reused for every event.
 */
package com.syvavia.common.service;

import com.crashlytics.android.answers.CustomEvent;
import com.syvavia.analytics.answers.EkoAnswers;
import com.syvavia.analytics.answers.RoboSpiceEvent;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.RequestProcessorListener;
import com.octo.android.robospice.request.RequestProgressManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;
import com.octo.android.robospice.request.notifier.SpiceServiceListenerNotifier;

import java.util.Set;

import timber.log.Timber;

class EkoRequestProgressManager extends RequestProgressManager {
  private final EkoAnswers answers;

  EkoRequestProgressManager(RequestProcessorListener processorListener,
    RequestListenerNotifier requestNotifier, SpiceServiceListenerNotifier serviceNotifier) {
    super(processorListener, requestNotifier, serviceNotifier);
    answers = EkoAnswers.get();
  }

  /**
   * Builds the event from the stage name and the request, and sends it through analytics. The
   * debug line logs the class of the wrapped spice request, so the log names request types rather
   * than individual instances.
   */
  private void logRequestEvent(String eventName, CachedSpiceRequest<?> request) {
    CustomEvent event = RoboSpiceEvent.create().putRequest(eventName, request);
    answers.logCustom(event);
    Timber.d("robospice request.%s: %s", eventName, request.getSpiceRequest().getClass());
  }

  @Override public <T> void notifyListenersOfRequestAdded(CachedSpiceRequest<T> request,
    Set<RequestListener<?>> listeners) {
    // Listeners are notified before logging, so their callbacks have already run even if the
    // analytics or log call then throws.
    super.notifyListenersOfRequestAdded(request, listeners);
    logRequestEvent("added", request);
  }

  @Override public <T> void notifyListenersOfRequestAggregated(CachedSpiceRequest<T> request,
    Set<RequestListener<?>> listeners) {
    super.notifyListenersOfRequestAggregated(request, listeners);
    logRequestEvent("aggregated", request);
  }

  @Override public void notifyListenersOfRequestCancellation(CachedSpiceRequest<?> request) {
    super.notifyListenersOfRequestCancellation(request);
    logRequestEvent("canceled", request);
  }

  @Override public <T> void notifyListenersOfRequestSuccess(CachedSpiceRequest<T> request,
    T result) {
    super.notifyListenersOfRequestSuccess(request, result);
    logRequestEvent("success", request);
  }

  @Override public <T> void notifyListenersOfRequestFailure(CachedSpiceRequest<T> request,
    SpiceException e) {
    // Only the stage name is recorded here, and the SpiceException itself is not added to the
    // event or the log line.
    super.notifyListenersOfRequestFailure(request, e);
    logRequestEvent("failure", request);
  }
}
