// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tabs.impl;

import com.intellij.ui.tabs.JBTabsBorder;

import javax.swing.JComponent;

public class JBDefaultTabsBorder extends JBTabsBorder {
  public JBDefaultTabsBorder(JComponent tabs) {
    super(tabs);
  }
}
