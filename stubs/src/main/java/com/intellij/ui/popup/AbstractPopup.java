// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup;

import com.intellij.openapi.ui.popup.JBPopup;

import javax.swing.JComponent;

/** A popup of the host's own kind, holding its content; closing it runs its final runnable once. */
public class AbstractPopup implements JBPopup {
  private final JComponent myContent;
  private Runnable myFinalRunnable;
  private boolean myDisposed;

  public AbstractPopup(JComponent content) {
    myContent = content;
  }

  public void setShowHints(boolean show) {
  }

  @Override
  public JComponent getContent() {
    return myContent;
  }

  @Override
  public void setFinalRunnable(Runnable runnable) {
    myFinalRunnable = runnable;
  }

  @Override
  public void cancel() {
    if (myDisposed) return;
    myDisposed = true;
    if (myFinalRunnable != null) myFinalRunnable.run();
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }
}
