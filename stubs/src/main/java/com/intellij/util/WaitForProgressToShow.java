// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.progress.ProgressIndicator;

public final class WaitForProgressToShow {
  /** The stand-in shows no progress window, so there is nothing to wait for. */
  public static void execute(ProgressIndicator indicator) {
  }

  /** Runs the code now (the stand-in shows no progress to wait for). */
  public static void runOrInvokeAndWaitAboveProgress(Runnable runnable) {
    runnable.run();
  }
}
