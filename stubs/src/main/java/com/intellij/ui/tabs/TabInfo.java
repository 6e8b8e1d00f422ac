// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tabs;

import javax.swing.JComponent;

public class TabInfo {
  private final JComponent component;

  public TabInfo(JComponent component) {
    this.component = component;
  }

  public JComponent getComponent() {
    return component;
  }

  private String text = "";

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
}
