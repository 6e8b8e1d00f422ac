/*
 * Plugs Go module projects into the platform's new-project generator and supplies its name, logo,
 * description and settings peer. Generation turns off whole-GOPATH indexing and then runs the same
 * setup as the module builder, always treated as a new project rooted at the base directory.
 */
package com.selradex.vgo.wizard;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.wizard.GoProjectGenerator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoProjectGenerator extends GoProjectGenerator<VgoNewProjectSettings> {
    
  @Nls
  @NotNull
  @Override
  public String getName() {
    return GoBundle.message("go.settings.modules.display.name");
  }

  @Nullable
  @Override
  public Icon getLogo() {
    return GoIcons.ICON;
  }

  @Nullable
  @Override
  public String getDescription() {
    return GoBundle.message("go.modules.wizard.description");
  }

  @Override
  public void doGenerateProject(@NotNull Project project,
                                @NotNull VirtualFile baseDir,
                                @NotNull VgoNewProjectSettings settings,
                                @NotNull Module module) {
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(false);
    // Passing true means the vendoring mode and environment from the wizard are always stored, and
    // go.mod creation is queued under the base directory path.
    VgoModuleBuilder.vgoModuleCreated(module, settings, true, baseDir.getPath());
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String baseDirPath) {
    return ValidationResult.OK;
  }

  @NotNull
  @Override
  public ProjectGeneratorPeer<VgoNewProjectSettings> createPeer() {
    return new VgoProjectGeneratorPeer();
  }
}
