/*
 * Supplies the new-project wizard entry for a Go App Engine project: a localized name and
 * description, an icon, a settings peer and the generation step. The peer made by createPeer
 * yields the GoNewAppEngineProjectSettings that later reach doGenerateProject. That method copies
 * the GOPATH indexing choice into the project's libraries service, then hands the project, module
 * and base directory to GoAppEngineModuleBuilder.
 */
package com.selradex.wizard.appengine;

import com.selradex.appengine.GoAppEngineIcons;
import com.selradex.appengine.wizard.GoAppEngineModuleBuilder;
import com.selradex.appengine.wizard.GoAppEngineProjectGeneratorPeer;
import com.selradex.appengine.wizard.GoNewAppEngineProjectSettings;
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

public class GoAppEngineProjectGenerator extends GoProjectGenerator<GoNewAppEngineProjectSettings> {
  @Override
  @Nls
  @NotNull
  public String getName() {
    return GoBundle.message("go.app.engine.wizard.name");
  }

  @Nullable
  @Override
  public Icon getLogo() {
    return GoAppEngineIcons.ICON;
  }

  @Override
  public void doGenerateProject(@NotNull Project project,
                                @NotNull VirtualFile baseDir,
                                @NotNull GoNewAppEngineProjectSettings settings,
                                @NotNull Module module) {
    // The indexing flag is the only field of the settings this method reads, and it is stored
    // before the application is created.
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(settings.indexEntireGoPath);
    // The builder gets this generator itself along with the project, module and base directory,
    // but not the settings object.
    GoAppEngineModuleBuilder.createAppEngineApplication(project, module, baseDir, this);
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String baseDirPath) {
    // Every base directory path is accepted, even an empty one, so no path check happens here.
    return ValidationResult.OK;
  }

  @NotNull
  @Override
  public ProjectGeneratorPeer<GoNewAppEngineProjectSettings> createPeer() {
    return new GoAppEngineProjectGeneratorPeer();
  }

  @Nullable
  @Override
  public String getDescription() {
    return GoBundle.message("go.app.engine.wizard.description");
  }
}
