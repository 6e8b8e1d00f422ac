/*
 * On each project open, applies up to two one-time changes to IDE-wide settings. Each change is
 * guarded by a boolean marker in the application PropertiesComponent, so it runs only until that
 * marker is set.
 */
package com.selradex;

import com.selradex.tree.GoExportabilitySorter;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.registry.Registry;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GoPluginInitialConfigurator implements ProjectManagerListener {
  @NonNls private static final String DISABLED_PTY_ON_WINDOWS = "go.disabled.pty.on.windows";
  @NonNls private static final String DISABLED_PTY_ON_WINDOWS_AGAIN = "go.disabled.pty.on.windows.again";
  @NonNls private static final String ENABLED_EXPORTABILITY_SORTER = "go.enabled.exportability.sorter";

  @Override
  public void projectOpened(@NotNull Project project) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    // On Windows, the newer marker is set, process running with a pty is switched off in the
    // registry, and the older marker key is removed.
    if (GoOsManager.isWindows() && !properties.getBoolean(DISABLED_PTY_ON_WINDOWS_AGAIN)) {
      properties.setValue(DISABLED_PTY_ON_WINDOWS_AGAIN, true);
      Registry.get("go.run.processes.with.pty").setValue(false);
      properties.unsetValue(DISABLED_PTY_ON_WINDOWS);
    }

    if (!properties.getBoolean(ENABLED_EXPORTABILITY_SORTER)) {
      // Turns on the exportability sorter through its tree-structure property. The marker then
      // stops this from running again, so a user's later choice to turn the sorter off is kept.
      properties.setValue(TreeStructureUtil.getPropertyName(GoExportabilitySorter.INSTANCE.getName()), true);
      properties.setValue(ENABLED_EXPORTABILITY_SORTER, true);
    }
  }
}
