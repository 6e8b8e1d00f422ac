/*
 * Edit-source action with its own title, whose update passes the enabled state chosen by the base
 * class to JavaeeAbstractAction.setActive.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.actions.EditSourceAction;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class EditDeploymentDescriptorAction extends EditSourceAction {

  public EditDeploymentDescriptorAction() {
    getTemplatePresentation().setText(J2EEBundle.message("action.name.edit.deployment.descriptor"));
  }

  public void update(@NotNull AnActionEvent event){
    super.update(event);
    // super.update must run first, since the enabled flag read here is the one it just set.
    boolean active = event.getPresentation().isEnabled();

    JavaeeAbstractAction.setActive(event, active);
  }
}
