// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;

/** Runs its one task after the delay; a new request drops the one still waiting. */
public class SingleAlarm {
  private final Runnable myTask;
  private final int myDelay;
  private final Alarm myAlarm;

  public SingleAlarm(Runnable task, int delay) {
    this(task, delay, (ModalityState)null, null);
  }

  /** Runs the task on a pooled thread after the delay. */
  public static SingleAlarm pooledThreadSingleAlarm(int delay, Disposable parentDisposable, Runnable task) {
    return new SingleAlarm(task, delay, parentDisposable, Alarm.ThreadToUse.POOLED_THREAD);
  }

  public void cancelAllRequests() {
    myAlarm.cancelRequest(myTask);
  }

  public SingleAlarm(Runnable task, int delay, Disposable parentDisposable) {
    this(task, delay, (ModalityState)null, parentDisposable);
  }

  public SingleAlarm(Runnable task, int delay, Disposable parentDisposable, Alarm.ThreadToUse threadToUse) {
    myTask = task;
    myDelay = delay;
    myAlarm = new Alarm(threadToUse, parentDisposable);
  }

  public SingleAlarm(Runnable task, int delay, ModalityState modalityState, Disposable parentDisposable) {
    myTask = task;
    myDelay = delay;
    myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, parentDisposable);
  }

  public void cancelAndRequest() {
    request();
  }

  public void request() {
    myAlarm.cancelRequest(myTask);
    myAlarm.addRequest(myTask, myDelay);
  }
}
