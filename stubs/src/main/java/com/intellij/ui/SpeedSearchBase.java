// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.JComponent;

/**
 * Unlike the platform's speed search, this stub watches no typing, shows no popup and selects
 * nothing.
 */
public class SpeedSearchBase<Comp extends JComponent> {
  private final Comp component;

  public SpeedSearchBase(Comp component) {
    this.component = component;
  }

  public Comp getComponent() {
    return component;
  }

  protected int getSelectedIndex() {
    return -1;
  }

  protected Object[] getAllElements() {
    return new Object[0];
  }

  protected String getElementText(Object element) {
    return null;
  }

  protected void selectElement(Object element, String selectedText) {
  }

  private final java.beans.PropertyChangeSupport myChangeSupport = new java.beans.PropertyChangeSupport(this);

  public void addChangeListener(java.beans.PropertyChangeListener listener) {
    myChangeSupport.addPropertyChangeListener(listener);
  }

  public void hidePopup() {
  }
}
