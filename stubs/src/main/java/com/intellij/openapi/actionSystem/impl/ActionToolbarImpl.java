// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private final ActionGroup myGroup;
  private JComponent myTarget;

  public ActionToolbarImpl(String place, ActionGroup group, boolean horizontal) {
    myGroup = group;
  }

  public ActionGroup getActionGroup() {
    return myGroup;
  }

  @Override
  public void setTargetComponent(JComponent component) {
    myTarget = component;
  }

  @Override
  public JComponent getTargetComponent() {
    return myTarget;
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  /** The stand-in's toolbars update when asked, each itself. */
  public static void updateAllToolbarsImmediately() {
  }
}
