/*
 * Wraps a progress indicator and forwards a fraction only when its whole-percent value changes,
 * then reports that fraction and the delegate to an optional callback.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import com.intellij.ide.util.DelegatingProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;

import org.jetbrains.annotations.NotNull;

public final class OnePercentProgressIndicator extends DelegatingProgressIndicator {

  @FunctionalInterface
  public interface OnUpdate {
    void setFraction(ProgressIndicator indicator, double value);
  }

  @NotNull
  private final OnePercentProgressIndicator.OnUpdate consumer;

  public OnePercentProgressIndicator(@NotNull ProgressIndicator indicator) {
    this(indicator, ((d, f) -> { }));
  }

  public OnePercentProgressIndicator(@NotNull ProgressIndicator indicator, @NotNull OnePercentProgressIndicator.OnUpdate consumer) {
    super(indicator);
    this.consumer = consumer;
  }

  @Override
  public void setFraction(double fraction) {
    // Truncating to whole percents filters out small steps: from 0.123 (12) a new 0.129 (12) is
    // dropped, while 0.131 (13) is forwarded.
    if ((int)(getFraction() * 100) != (int)(fraction * 100)) {
      super.setFraction(fraction);
      consumer.setFraction(getDelegate(), fraction);
    }
  }
}
