// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

/** Runs run() after wasChanged() reports a change while the component is shown; the stand-in host shows none. */
public class DelayedRunner implements Disposable {
  public DelayedRunner(JComponent component) {
  }

  protected boolean wasChanged() {
    return false;
  }

  protected void run() {
  }

  @Override
  public void dispose() {
  }
}
