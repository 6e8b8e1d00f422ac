// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  public JBLoadingPanel(LayoutManager manager, Disposable parent, int startDelayMs) {
    super(manager);
  }

  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    this(manager, parent, -1);
  }

  public JPanel getContentPanel() {
    return this;
  }

  /**
   * Does nothing here; the platform panel shows a loading indicator.
   */
  public void startLoading() {
  }

  public void stopLoading() {
  }

  public void setLoadingText(String text) {
  }
}
