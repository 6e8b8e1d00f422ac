/*
 * Adds project modules to the panel as deployment sources. The candidates are all modules of the
 * panel's project except those the panel already holds. update enables the action only when that
 * list is non-empty. actionPerformed adds a single candidate directly, or otherwise lets the user
 * choose several in a dialog. Each chosen module is wrapped in a module pointer before a
 * deployment source is created from it.
 */
package com.intellij.javaee.deployment.ui.actions;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.openapi.module.ModulePointerManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ChooseModulesDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddModuleToDeployAction extends AnAction {
  private final DeploymentSettingsPanel myPanel;

  public AddModuleToDeployAction(DeploymentSettingsPanel panel) {
    super("Module...", null, AllIcons.Nodes.Module);
    myPanel = panel;
  }

  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(!getAvailableModules().isEmpty());
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = myPanel.getProject();
    final List<Module> supportedModules = getAvailableModules();
    // With exactly one candidate no dialog is shown. For example, in a project with two modules
    // where one is already added, the other module is added at once.
    if (supportedModules.size() == 1) {
      addModule(project, supportedModules.get(0));
      return;
    }

    final ChooseModulesDialog dialog = new ChooseModulesDialog(project, supportedModules, "Select Modules to Deploy", "Selected modules will be deployed at server startup");
    // Cancelling the dialog adds nothing.
    if (dialog.showAndGet()) {
      final List<Module> chosen = dialog.getChosenElements();
      for (Module module : chosen) {
        addModule(project, module);
      }
    }
  }

  private void addModule(final Project project, final Module module) {
    // The source refers to the module through a pointer from the project's pointer manager rather
    // than holding the Module itself.
    final ModulePointer pointer = ModulePointerManager.getInstance(project).create(module);
    myPanel.addDeploymentModel(JavaeeDeploymentUtil.getInstance().createModuleDeploymentSource(pointer));
  }

  private List<Module> getAvailableModules() {
    Project project = myPanel.getProject();
    // A default project yields no candidates, which keeps the action disabled.
    if (project.isDefault()) {
      return Collections.emptyList();
    }

    final List<Module> result = new ArrayList<>(Arrays.asList(ModuleManager.getInstance(project).getModules()));
    result.removeAll(myPanel.getAddedModules());
    return result;
  }

}
