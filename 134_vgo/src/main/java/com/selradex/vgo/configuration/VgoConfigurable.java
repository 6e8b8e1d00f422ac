/*
 * Project settings page for module integration that pairs the project's VgoProjectSettings with a
 * VgoSettingsUI form.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.options.ConfigurableBase;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class VgoConfigurable extends ConfigurableBase<VgoSettingsUI, VgoProjectSettings> {
  private final Project myProject;
  /**
   * Passed unchanged to the form; the one-argument constructor sets it to false.
   */
  private final boolean myDialogMode;

  public VgoConfigurable(@NotNull Project project) {
    this(project, false);
  }

  public VgoConfigurable(@NotNull Project project, boolean dialogMode) {
    // Page id, localized display title and help topic id, in that order.
    super("go.vgo", GoBundle.message("go.settings.modules.display.title"), "Create_a_project_with_go_modules_integration");
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  @NotNull
  protected VgoProjectSettings getSettings() {
    return VgoProjectSettings.getInstance(myProject);
  }

  @Override
  protected VgoSettingsUI createUi() {
    return new VgoSettingsUI(myProject, myDialogMode);
  }
}
