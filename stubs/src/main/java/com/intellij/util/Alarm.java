// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.Disposable;

public class Alarm implements Disposable {
  /** An alarm that runs its requests after their delay on the Swing thread, cancelled with the parent. */
  public Alarm(Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  /** An alarm of its own, which runs its requests after their delay on the Swing thread. */
  public Alarm() {
    this(ThreadToUse.SWING_THREAD);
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

  private final java.util.Map<Runnable, java.util.concurrent.Future<?>> myRequests = new java.util.concurrent.ConcurrentHashMap<>();

  private boolean myRunsRequests;
  private boolean mySwingThread;

  /** An alarm made with a thread to use runs its requests after their delay there: on the Swing thread or the stand-in's scheduler. */
  public Alarm(ThreadToUse threadToUse, Disposable parentDisposable) {
    this(threadToUse);
    com.intellij.openapi.util.Disposer.register(parentDisposable, this);
  }

  public Alarm(ThreadToUse threadToUse) {
    myRunsRequests = true;
    mySwingThread = threadToUse == ThreadToUse.SWING_THREAD;
  }

  public void addRequest(Runnable request, long delayMillis) {
    if (!myRunsRequests || myDisposed) return;
    java.util.concurrent.Future<?>[] future = new java.util.concurrent.Future<?>[1];
    synchronized (myRequests) {
      Runnable run = () -> {
        try {
          request.run();
        }
        finally {
          synchronized (myRequests) {
            myRequests.remove(request, future[0]);
          }
        }
      };
      if (mySwingThread) {
        // posted to the Swing thread after the delay; cancelled before it runs there, it does nothing
        java.util.concurrent.FutureTask<?> task = new java.util.concurrent.FutureTask<>(run, null);
        future[0] = task;
        com.intellij.concurrency.JobScheduler.getScheduler().schedule(() -> javax.swing.SwingUtilities.invokeLater(task), delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
      }
      else {
        future[0] = com.intellij.concurrency.JobScheduler.getScheduler().schedule(run, delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
      }
      myRequests.put(request, future[0]);
    }
  }

  public boolean cancelRequest(Runnable request) {
    java.util.concurrent.Future<?> future = myRequests.remove(request);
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
