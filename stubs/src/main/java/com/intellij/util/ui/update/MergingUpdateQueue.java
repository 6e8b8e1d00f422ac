// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui.update;

public class MergingUpdateQueue implements com.intellij.openapi.Disposable {
  public static final javax.swing.JComponent ANY_COMPONENT = new javax.swing.JComponent() {};

  private final String name;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, javax.swing.JComponent modalityStateComponent,
                            com.intellij.openapi.Disposable parent, javax.swing.JComponent activationComponent, boolean executeInDispatchThread) {
    this.name = name;
  }

  public MergingUpdateQueue setRestartTimerOnAdd(boolean restart) {
    return this;
  }

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, javax.swing.JComponent modalityStateComponent,
                            com.intellij.openapi.Disposable parent, javax.swing.JComponent activationComponent,
                            com.intellij.util.Alarm.ThreadToUse thread) {
    this.name = name;
  }

  /** The stand-in runs every update at once anyway. */
  public void setPassThrough(boolean passThrough) {
  }

  /** The stand-in host has run every update already. */
  public void flush() {
  }

  /** The stand-in host runs the update at once, unless it is disposed. */
  public void queue(Update update) {
    if (!update.isDisposed()) update.run();
  }

  /** The stand-in host keeps no pending update. */
  public void cancelAllUpdates() {
  }

  @Override
  public void dispose() {
  }
}
