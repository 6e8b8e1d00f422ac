/*
 * Wraps a custom deployment handler as an action. The handler supplies the label and icon once at
 * construction, decides enablement on every update, and does the actual work when the action
 * fires.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.javaee.customDeployment.CustomDeploymentActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class AddCustomSourceToDeployAction extends AnAction {
  private final CustomDeploymentActionHandler myHandler;

  public AddCustomSourceToDeployAction(CustomDeploymentActionHandler handler) {
    super(handler.getName(), null, handler.getIcon());
    myHandler = handler;
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    myHandler.run();
  }

  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(myHandler.isAvailable());
  }
}
