// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JTabbedPane;
import java.awt.Insets;

public class JBTabbedPane extends JTabbedPane {
  private Insets myTabComponentInsets;

  public JBTabbedPane() {
  }

  public JBTabbedPane(int tabPlacement) {
    super(tabPlacement);
  }

  public void setTabComponentInsets(Insets insets) {
    myTabComponentInsets = insets;
  }

  public Insets getTabComponentInsets() {
    return myTabComponentInsets;
  }
}
