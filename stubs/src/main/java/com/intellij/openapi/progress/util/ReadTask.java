// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

/** A task run in a read action off the UI thread; what it hands back runs on the UI thread afterwards. */
public abstract class ReadTask {
  public Continuation runBackgroundProcess(ProgressIndicator indicator) throws ProcessCanceledException {
    return performInReadAction(indicator);
  }

  public abstract Continuation performInReadAction(ProgressIndicator indicator) throws ProcessCanceledException;

  public abstract void onCanceled(ProgressIndicator indicator);

  public static final class Continuation {
    private final Runnable myAction;

    public Continuation(Runnable action) {
      myAction = action;
    }

    public Runnable getAction() {
      return myAction;
    }
  }
}
