// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;

public class Balloon implements com.intellij.openapi.Disposable {
  @Override
  public void dispose() {
  }

  public void showInCenterOf(JComponent component) {
  }

  public enum Position { below, above, atLeft, atRight }

  public void show(com.intellij.ui.awt.RelativePoint target, Position preferredPosition) {
  }
}
