/*
 * Shows an editor banner on go.mod files when all of these hold: Go modules integration is
 * enabled, the file's module is in vendoring mode, the registry's entry for that file reports
 * unknown dependencies, and the module root has a vendor child. The banner's action asks the
 * module's tracker to collect dependencies again for just that file. That request then goes
 * through the tracker's debounced, cancel-previous scheduling, and the registry is updated when it
 * finishes.
 */
package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.util.GoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.VgoFileType;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotifications;

import java.util.Collections;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoUnknownDependenciesNotificationProvider extends EditorNotifications.Provider<EditorNotificationPanel> {
  @NotNull
  private static final Key<EditorNotificationPanel> KEY = Key.create("VgoUnknownDependenciesNotificationProvider.KEY");

  @NotNull
  @Override
  public Key<EditorNotificationPanel> getKey() {
    return KEY;
  }

  @Nullable
  @Override
  public EditorNotificationPanel createNotificationPanel(@NotNull VirtualFile file,
                                                         @NotNull FileEditor editor,
                                                         @NotNull Project project) {
    // The banner is suppressed entirely when the integration setting is off.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;
    if (!FileTypeRegistry.getInstance().isFileOfType(file, VgoFileType.INSTANCE)) return null;
    Module module = GoUtil.module(project, file);
    // A file outside any module yields null, and no banner is shown.
    if (module == null || !VgoUtil.isVendoringMode(project, module)) return null;
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    VgoModule vgoModule = registry.findVgoModule(module, file);
    // The vendor directory is looked up under the VgoModule root, not under the directory of the
    // opened file.
    if (vgoModule == null || !vgoModule.dependenciesAreUnknown() || vgoModule.getRoot().findChild("vendor") == null) return null;
    return createUnknownDependenciesPanel(project, module, file);
  }

  @NotNull
  private static EditorNotificationPanel createUnknownDependenciesPanel(@NotNull Project project,
                                                                        @NotNull Module module,
                                                                        @NotNull VirtualFile goMod) {
    EditorNotificationPanel panel = new EditorNotificationPanel();
    panel.setText(GoBundle.message("go.modules.unknown.dependencies.notification.text"));
    panel.setToolTipText(GoBundle.message("go.modules.unknown.dependencies.notification.tooltip"));
    // The "go list" argument is substituted into the localized action label.
    panel.createActionLabel(GoBundle.message("go.modules.unknown.dependencies.notification.retry", "go list"), () -> {
      // If the module has no tracker, clicking the action does nothing. Otherwise the single
      // go.mod is queued under its own key, which replaces any earlier pending request for it.
      Optional.ofNullable(VgoIntegrationManager.getInstance(project).getTracker(module))
        .ifPresent(t -> t.scheduleUpdatingDependencies(Collections.singletonList(goMod)));
    });
    return panel;
  }
}
