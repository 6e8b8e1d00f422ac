// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JScrollPane;
import java.awt.Component;

public class JBScrollPane extends JScrollPane {
  public JBScrollPane() {
  }

  public JBScrollPane(Component view) {
    super(view);
  }
}
