// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

/**
 * Every method here does nothing or returns null or false; in IntelliJ these methods are abstract,
 * and the platform's peer backs a real window.
 */
public abstract class DialogWrapperPeer {

  public java.awt.Window getWindow() { return null; }

  public javax.swing.JRootPane getRootPane() { return null; }

  public boolean isHeadless() { return false; }

  public String getTitle() { return null; }

  public void setTitle(String title) { }

  public void setContentPane(javax.swing.JComponent content) { }

  public com.intellij.openapi.util.ActionCallback show() { return null; }

  public void dispose() { }

  public void setAppIcons() { }

  public boolean isModal() { return false; }

  public java.awt.Dimension getSize() { return null; }

  public void setLocation(java.awt.Point p0) { }

  public void setLocation(int p0, int p1) { }

  public void addKeyListener(java.awt.event.KeyListener p0) { }

  public void pack() { }

  public void centerInParent() { }

  public void setResizable(boolean p0) { }

  public boolean isResizable() { return false; }

  public void repaint() { }

  public void setUndecorated(boolean p0) { }

  public void toFront() { }

  public java.awt.Window getOwner() { return null; }

  public void setModal(boolean p0) { }

  public java.awt.Point getLocation() { return null; }

  public boolean isShowing() { return false; }

  public void setSize(int p0, int p1) { }

  public void addMouseListener(java.awt.event.MouseListener p0) { }

  public java.awt.Dimension getPreferredSize() { return null; }

  public void validate() { }

  public void toBack() { }

  public boolean isVisible() { return false; }

  public java.awt.Container getContentPane() { return null; }

  public void addMouseListener(java.awt.event.MouseMotionListener p0) { }
}
