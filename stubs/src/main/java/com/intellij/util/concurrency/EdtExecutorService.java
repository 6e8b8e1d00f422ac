// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/** Runs tasks on the Swing event thread. */
public final class EdtExecutorService {
  private static final Executor INSTANCE = SwingUtilities::invokeLater;

  private EdtExecutorService() {
  }

  public static Executor getInstance() {
    return INSTANCE;
  }

  private static final java.util.concurrent.ScheduledExecutorService SCHEDULED =
    java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
      Thread thread = new Thread(r, "EDT scheduler");
      thread.setDaemon(true);
      return thread;
    });

  /** Schedules tasks; the stand-in runs them on one daemon scheduler thread. */
  public static java.util.concurrent.ScheduledExecutorService getScheduledExecutorInstance() {
    return SCHEDULED;
  }
}
