/*
 * Supplies the wizard entry for a Dep-based Go project, with a fixed non-localized name, the Dep
 * icon, a localized description and its own settings peer. Unlike the other generators, it ignores
 * any indexing choice: doGenerateProject always turns whole-GOPATH indexing off. It then passes
 * the module and the peer's GoNewDepProjectSettings to GoDepModuleBuilder.
 */
package com.selradex.wizard.dep;

import com.selradex.GoIcons;
import com.selradex.dep.GoDepModuleBuilder;
import com.selradex.dep.GoDepProjectGeneratorPeer;
import com.selradex.dep.GoNewDepProjectSettings;
import com.selradex.i18n.GoBundle;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.wizard.GoProjectGenerator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDepProjectGenerator extends GoProjectGenerator<GoNewDepProjectSettings> {
  /**
   * Marked NlsSafe because the display name is a literal rather than a bundle message, so it reads
   * the same in every locale.
   */
  @NlsSafe private static final String NAME = "Dep";
  
  @Override
  @Nls
  @NotNull
  public String getName() {
    return NAME;
  }

  @Nullable
  @Override
  public Icon getLogo() {
    return GoIcons.DEP;
  }

  @Override
  public void doGenerateProject(@NotNull Project project,
                                @NotNull VirtualFile baseDir,
                                @NotNull GoNewDepProjectSettings settings,
                                @NotNull Module module) {
    // Hard-coded to false, so the settings object is never consulted for indexing here, unlike in
    // the App Engine and empty generators.
    GoProjectLibrariesService.getInstance(project).setIndexEntireGopath(false);
    GoDepModuleBuilder.depModuleCreated(module, settings, true);
  }

  @NotNull
  @Override
  public ValidationResult validate(@NotNull String baseDirPath) {
    // Any base directory path passes without checks, so validation never blocks this generator.
    return ValidationResult.OK;
  }

  @NotNull
  @Override
  public ProjectGeneratorPeer<GoNewDepProjectSettings> createPeer() {
    return new GoDepProjectGeneratorPeer();
  }

  @Nullable
  @Override
  public String getDescription() {
    return GoBundle.message("go.dep.wizard.description");
  }
}
