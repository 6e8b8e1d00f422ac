// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() {
  }

  public JBLabel(String text, com.intellij.util.ui.UIUtil.ComponentStyle componentStyle) {
    this(text);
    com.intellij.util.ui.UIUtil.applyStyle(componentStyle, this);
  }

  public JBLabel(String text) {
    super(text);
  }

  public JBLabel(javax.swing.Icon image) {
    super(image);
  }

  private javax.swing.JComponent myAnchor;

  public void setAnchor(javax.swing.JComponent anchor) {
    myAnchor = anchor;
  }

  public javax.swing.JComponent getAnchor() {
    return myAnchor;
  }
}
