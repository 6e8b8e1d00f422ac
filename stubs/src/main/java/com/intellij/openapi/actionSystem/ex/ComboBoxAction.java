// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComboBoxAction extends AnAction {
  /**
   * An empty panel here, not the platform's combo button.
   */
  public JComponent createCustomComponent(Presentation presentation, String place) {
    return new JPanel();
  }

  protected DefaultActionGroup createPopupActionGroup(JComponent button) {
    return new DefaultActionGroup();
  }
}
