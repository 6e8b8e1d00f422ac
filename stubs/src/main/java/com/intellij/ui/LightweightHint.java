// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class LightweightHint {
  private final javax.swing.JComponent component;
  private boolean visible = true;

  public LightweightHint(javax.swing.JComponent component) {
    this.component = component;
  }

  public javax.swing.JComponent getComponent() {
    return component;
  }

  public boolean isVisible() {
    return visible;
  }

  public void hide() {
    hide(false);
  }

  public void hide(boolean ok) {
    visible = false;
  }
}
