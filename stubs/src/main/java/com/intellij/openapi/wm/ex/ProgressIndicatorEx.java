// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

/** An indicator that passes its state changes (such as a cancel) on to the delegates added to it. */
public interface ProgressIndicatorEx extends ProgressIndicator {
  default void addStateDelegate(ProgressIndicatorEx delegate) {
  }

  /** Tells the indicator that its process is over (a window of it closes). */
  default void processFinish() {
  }
}
