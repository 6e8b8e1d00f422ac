/*
 * An editor action for go.mod files that asks the module's status tracker to refresh dependencies.
 * update shows it only when the project's module integration is enabled and the selected file is
 * named go.mod. actionPerformed finds the IntelliJ module of that file and passes the file to that
 * module's tracker as a one-element list.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class VgoSyncAction extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    // getRequiredData expects a selected file; update hides the action when none is present.
    VirtualFile file = e.getRequiredData(CommonDataKeys.VIRTUAL_FILE);
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    // If the file has no module or no tracker exists for it, the action does nothing.
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    if (tracker != null) {
      tracker.scheduleUpdatingDependencies(Collections.singletonList(file));
    }
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    Project project = e.getProject();
    if (project != null && VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      // Returning keeps the presentation that super.update set; every other path hides and
      // disables the action.
      if (file != null && VgoUtil.GO_MOD.equals(file.getName())) {
        return;
      }
    }
    e.getPresentation().setEnabledAndVisible(false);
  }
}
