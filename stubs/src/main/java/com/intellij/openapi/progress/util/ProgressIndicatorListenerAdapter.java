// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

/** Hears an indicator's state changes: installed on an indicator, it is told when that indicator is cancelled. */
public class ProgressIndicatorListenerAdapter {
  public void cancelled() {
  }

  public void installToProgress(ProgressIndicatorEx progress) {
    ProgressIndicatorListenerAdapter listener = this;
    progress.addStateDelegate(new AbstractProgressIndicatorExBase() {
      @Override
      public void cancel() {
        listener.cancelled();
      }
    });
  }
}
