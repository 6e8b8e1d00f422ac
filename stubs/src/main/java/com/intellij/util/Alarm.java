// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.Disposable;

public class Alarm implements Disposable {
  /** An alarm that runs its requests after their delay, cancelled with the parent (as the host's Swing-thread alarm). */
  public Alarm(Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  /** An alarm of its own, which runs its requests after their delay. */
  public Alarm() {
    myRunsRequests = true;
  }

  /** Cancels the requests not run yet. */
  @Override
  public void dispose() {
    for (Runnable request : new java.util.ArrayList<>(myRequests.keySet())) cancelRequest(request);
    myDisposed = true;
  }

  public void addRequest(Runnable request, int delayMillis) {
    addRequest(request, (long)delayMillis);
  }

  public void addRequest(Runnable request, int delayMillis, com.intellij.openapi.application.ModalityState modalityState) {
    addRequest(request, (long)delayMillis);
  }

  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  private final java.util.Map<Runnable, java.util.concurrent.ScheduledFuture<?>> myRequests = new java.util.concurrent.ConcurrentHashMap<>();

  private boolean myRunsRequests;

  /** An alarm made with a thread to use runs its requests after their delay, on the stand-in's scheduler. */
  public Alarm(ThreadToUse threadToUse, Disposable parentDisposable) {
    myRunsRequests = true;
    com.intellij.openapi.util.Disposer.register(parentDisposable, this);
  }

  public Alarm(ThreadToUse threadToUse) {
    myRunsRequests = true;
  }

  public void addRequest(Runnable request, long delayMillis) {
    if (!myRunsRequests || myDisposed) return;
    java.util.concurrent.ScheduledFuture<?>[] future = new java.util.concurrent.ScheduledFuture<?>[1];
    synchronized (myRequests) {
      future[0] = com.intellij.concurrency.JobScheduler.getScheduler().schedule(() -> {
        try {
          request.run();
        }
        finally {
          synchronized (myRequests) {
            myRequests.remove(request, future[0]);
          }
        }
      }, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
      myRequests.put(request, future[0]);
    }
  }

  public boolean cancelRequest(Runnable request) {
    java.util.concurrent.ScheduledFuture<?> future = myRequests.remove(request);
    return future != null && future.cancel(false);
  }

  /** The requests added and not yet done (one running counts until it ends). */
  public int getActiveRequestCount() {
    return myRequests.size();
  }

  public boolean isEmpty() {
    return myRequests.isEmpty();
  }

  /** Cancels every request not run yet; gives how many there were. */
  public int cancelAllRequests() {
    int count = 0;
    for (Runnable request : new java.util.ArrayList<>(myRequests.keySet())) {
      if (cancelRequest(request)) count++;
    }
    return count;
  }

  private boolean myDisposed;

  public boolean isDisposed() {
    return myDisposed;
  }

  public void addRequest(Runnable request, long delayMillis, com.intellij.openapi.application.ModalityState modalityState) {
    addRequest(request, delayMillis);
  }
}
