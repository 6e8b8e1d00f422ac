// Stand-in for the host platform: only what the parts call.
package com.intellij.util.concurrency;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public final class SameThreadExecutor implements Executor {
  public static final Executor INSTANCE = new SameThreadExecutor();

  private SameThreadExecutor() {
  }

  @Override
  public void execute(Runnable command) {
    command.run();
  }
}
