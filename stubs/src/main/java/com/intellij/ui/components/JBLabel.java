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

  /**
   * Stored only; the platform label sizes itself after the anchor.
   */
  public void setAnchor(javax.swing.JComponent anchor) {
    myAnchor = anchor;
  }

  public javax.swing.JComponent getAnchor() {
    return myAnchor;
  }

  private com.intellij.util.ui.UIUtil.FontColor myFontColor = com.intellij.util.ui.UIUtil.FontColor.NORMAL;

  /**
   * Stored only; the platform label also recolours its text.
   */
  public void setFontColor(com.intellij.util.ui.UIUtil.FontColor fontColor) {
    myFontColor = fontColor;
  }

  public com.intellij.util.ui.UIUtil.FontColor getFontColor() {
    return myFontColor;
  }

  public void setComponentStyle(com.intellij.util.ui.UIUtil.ComponentStyle componentStyle) {
    com.intellij.util.ui.UIUtil.applyStyle(componentStyle, this);
  }

  public JBLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }

  public JBLabel(String text, javax.swing.Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
  }
}
