/*
 * Extends DeploymentView with disposal, a Swing component, a toolbar action group and a help id
 * that defaults to null.
 */
package com.intellij.javaee.deployment;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import javax.swing.JComponent;

public interface DeploymentViewEx extends Disposable, DeploymentView {
  void dispose();

  JComponent getComponent();

  DefaultActionGroup createActionGroup();

  default String getHelpId() {
    return null;
  }
}
