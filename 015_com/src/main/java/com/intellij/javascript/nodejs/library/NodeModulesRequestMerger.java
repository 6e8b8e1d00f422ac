package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.Disposable;
import com.intellij.util.Alarm;
import org.jetbrains.annotations.NotNull;

/** Merges requests that come close together into one run of the task, the given delay after the last request. */
public class NodeModulesRequestMerger {
  private final Alarm myAlarm;
  private final int myDelayMillis;
  private final Runnable myTask;

  public NodeModulesRequestMerger(@NotNull Disposable parent, @NotNull Alarm.ThreadToUse threadToUse, int delayMillis, @NotNull Runnable task) {
    myAlarm = new Alarm(threadToUse, parent);
    myDelayMillis = delayMillis;
    myTask = task;
  }

  public void request() {
    myAlarm.cancelAllRequests();
    myAlarm.addRequest(myTask, myDelayMillis);
  }
}
