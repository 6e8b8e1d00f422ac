/*
 * An editor action for go.mod files that applies VgoSyncDependencyFix to the directory holding the
 * file. It passes the file's module, which may be null, and a localised family name. update shows
 * it only when integration is enabled, the file is named go.mod and it has a parent directory.
 */
package com.selradex.vgo.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.imports.VgoSyncDependencyFix;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class VgoTidyAction extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    VirtualFile file = e.getRequiredData(CommonDataKeys.VIRTUAL_FILE);
    VirtualFile parent = file.getParent();
    // A go.mod without a parent directory gives the fix nothing to run on, so the action stops.
    if (parent == null) return;
    VgoSyncDependencyFix.applyFix(
      project, ModuleUtilCore.findModuleForFile(file, project), parent,
      GoBundle.message("go.settings.modules.sync.dependencies.fix.family.name")
    );
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    super.update(e);
    Project project = e.getProject();
    if (project != null && VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      // The parent check matches actionPerformed, which needs the containing directory; failing
      // any check hides the action.
      if (file != null && VgoUtil.GO_MOD.equals(file.getName()) && file.getParent() != null) {
        return;
      }
    }
    e.getPresentation().setEnabledAndVisible(false);
  }
}
