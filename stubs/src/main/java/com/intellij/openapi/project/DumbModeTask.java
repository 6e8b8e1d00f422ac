// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import com.intellij.openapi.progress.ProgressIndicator;

/** Work that runs while the indexes are updated. */
public abstract class DumbModeTask implements com.intellij.openapi.Disposable {
  private final Object myEquivalenceObject;

  public DumbModeTask(Object equivalenceObject) {
    myEquivalenceObject = equivalenceObject;
  }

  public DumbModeTask() {
    this(new Object());
  }

  public Object getEquivalenceObject() {
    return myEquivalenceObject;
  }

  public abstract void performInDumbMode(ProgressIndicator indicator);

  @Override
  public void dispose() {
  }
}
