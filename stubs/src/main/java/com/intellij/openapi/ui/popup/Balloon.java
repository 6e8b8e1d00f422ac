// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;

public class Balloon {
  public void showInCenterOf(JComponent component) {
  }

  public enum Position { below, above, atLeft, atRight }

  public void show(com.intellij.ui.awt.RelativePoint target, Position preferredPosition) {
  }
}
