// Stand-in for the host platform: only what the parts call.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;

/** A progress of its own over another: cancelling it leaves the other running; it is cancelled when the other is. */
public class SensitiveProgressWrapper implements ProgressIndicator {
  private final ProgressIndicator myOriginal;
  private volatile boolean myCanceled;

  public SensitiveProgressWrapper(ProgressIndicator original) {
    myOriginal = original;
  }

  @Override
  public void cancel() {
    myCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return myCanceled || myOriginal.isCanceled();
  }
}
