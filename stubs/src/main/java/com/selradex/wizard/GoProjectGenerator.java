// Stand-in for the host platform: only what the parts call.
package com.selradex.wizard;

import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;

/** The Go plug-in's base of new-project generators: generating a project hands it to the generator's own step. */
public class GoProjectGenerator<T> {
  public String getName() {
    return "";
  }

  public javax.swing.Icon getLogo() {
    return null;
  }

  public String getDescription() {
    return null;
  }

  public ValidationResult validate(String baseDirPath) {
    return ValidationResult.OK;
  }

  public ProjectGeneratorPeer<T> createPeer() {
    return null;
  }

  /** Makes the project in the folder with the page's settings. */
  public void generateProject(Project project, VirtualFile baseDir, T settings, Module module) {
    doGenerateProject(project, baseDir, settings, module);
  }

  public void doGenerateProject(Project project, VirtualFile baseDir, T settings, Module module) {
  }
}
