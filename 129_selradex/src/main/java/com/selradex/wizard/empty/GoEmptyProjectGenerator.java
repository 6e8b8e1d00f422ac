/*
 * Supplies the wizard entry for a plain Go project: a fixed name, the Go icon, a localized
 * description and a settings peer. Generation adds no files or module content. doGenerateProject
 * only stores the peer's whole-GOPATH indexing choice in the project's libraries service.
 */
package com.selradex.wizard.empty;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.wizard.GoEmptyProjectGeneratorPeer;
import com.selradex.wizard.GoNewEmptyProjectSettings;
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

public class GoEmptyProjectGenerator extends GoProjectGenerator<GoNewEmptyProjectSettings> {
  @Override
  @Nls
  @NotNull
  public String getName() {
    // The name is a literal, not a GoBundle message, so unlike the description it is not
    // localized.
    return "Go";
  }

  @Nullable
  @Override
  public Icon getLogo() {
    return GoIcons.ICON;
  }

  @Override
  public void doGenerateProject(@NotNull Project project,
                                @NotNull VirtualFile baseDir,
                                @NotNull GoNewEmptyProjectSettings settings,
                                @NotNull Module module) {
    // This one call is all that generating an empty project does, and the user's choice is copied
    // unchanged.
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(settings.indexEntireGoPath);
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String baseDirPath) {
    // No path is rejected, so an empty or missing directory still passes.
    return ValidationResult.OK;
  }

  @NotNull
  @Override
  public ProjectGeneratorPeer<GoNewEmptyProjectSettings> createPeer() {
    return new GoEmptyProjectGeneratorPeer();
  }

  @Nullable
  @Override
  public String getDescription() {
    return GoBundle.message("go.wizard.description");
  }
}
