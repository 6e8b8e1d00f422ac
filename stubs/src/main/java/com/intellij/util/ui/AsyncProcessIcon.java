// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** An icon that turns while a process runs; disposed when it ends. */
public class AsyncProcessIcon extends javax.swing.JComponent implements com.intellij.openapi.Disposable {
  public AsyncProcessIcon(String name) {
    setName(name);
  }

  @Override
  public void dispose() {
  }

  private boolean myRunning = true;

  public void resume() {
    myRunning = true;
  }

  public void suspend() {
    myRunning = false;
  }

  public boolean isRunning() {
    return myRunning;
  }
}
