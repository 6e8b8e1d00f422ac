/*
 * An action that opens the create-web-project wizard for the event's project, parented to the
 * component the event came from.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.jetbrains.plugins.webDeployment.WDBundle;

import java.awt.Component;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/** Opens the wizard that makes a project of existing files, local or on a web server. */
public class CreateWebProjectAction extends AnAction implements DumbAware {
  public CreateWebProjectAction() {
    // The text is resolved from the bundle through a message pointer; no description is given.
    super(WDBundle.messagePointer("action.CreateWebProject.text"), null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // The wizard needs a parent component; a fresh JPanel is used when the event has none.
    Component component = e.getData(PlatformDataKeys.CONTEXT_COMPONENT);
    CreateWebProjectWizard.createInstance(e.getProject(), component != null ? component : new JPanel()).show();
  }
}
