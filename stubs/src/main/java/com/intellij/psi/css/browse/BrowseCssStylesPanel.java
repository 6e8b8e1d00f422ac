// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.browse;

public class BrowseCssStylesPanel extends javax.swing.JPanel {

  public BrowseCssStylesPanel() {
  }

  public BrowseCssStylesPanel(com.intellij.psi.xml.XmlTag p0, com.intellij.psi.css.resolve.CssResolver p1) {
  }
}
