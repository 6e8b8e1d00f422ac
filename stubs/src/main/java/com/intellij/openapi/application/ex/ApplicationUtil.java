// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.progress.ProgressIndicator;

import java.util.concurrent.Callable;

/** Application helpers. */
public final class ApplicationUtil {
  private ApplicationUtil() {
  }

  /** Runs the callable, which the indicator may cancel (the stand-in runs it on the calling thread). */
  public static <T> T runWithCheckCanceled(Callable<? extends T> callable, ProgressIndicator indicator) throws Exception {
    return callable.call();
  }
}
