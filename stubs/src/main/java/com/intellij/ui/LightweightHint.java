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

  /** Shows the hint at a point of the parent component. */
  public void show(javax.swing.JComponent parentComponent, int x, int y, javax.swing.JComponent focusBackComponent, HintHint hintInfo) {
    visible = true;
  }
}
