// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JobScheduler {
  private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "JobScheduler");
    thread.setDaemon(true);
    return thread;
  });

  public static ScheduledExecutorService getScheduler() {
    return scheduler;
  }
}
