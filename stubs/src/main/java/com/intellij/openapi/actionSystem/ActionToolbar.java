// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;
import javax.swing.JPanel;

public interface ActionToolbar {
  int NOWRAP_LAYOUT_POLICY = 0;
  java.awt.Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new java.awt.Dimension(22, 22);

  default void setLayoutPolicy(int layoutPolicy) {
  }

  default void updateActionsImmediately() {
  }

  default void setTargetComponent(JComponent component) {
  }

  default JComponent getTargetComponent() {
    return null;
  }

  /**
   * Each call gives a new empty panel, while a real toolbar gives its one component.
   */
  default JComponent getComponent() {
    return new JPanel();
  }

  default void setReservePlaceAutoPopupIcon(boolean reserve) {
  }
}
