// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.components;

/** A node's component: its header above its content. */
public class DiagramNodeContainer extends javax.swing.JPanel {
  private final javax.swing.JPanel myHeader = new javax.swing.JPanel();

  public DiagramNodeContainer(com.intellij.diagram.DiagramNode<?> node, com.intellij.diagram.DiagramBuilder builder, java.awt.Point basePoint) {
    super(new java.awt.BorderLayout());
    add(myHeader, java.awt.BorderLayout.NORTH);
  }

  public javax.swing.JComponent getHeader() {
    return myHeader;
  }

  public void setForcedBackground(java.awt.Color color) {
    setBackground(color);
  }
}
