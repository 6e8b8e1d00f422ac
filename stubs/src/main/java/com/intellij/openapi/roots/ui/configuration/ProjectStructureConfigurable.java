// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

/** The project's structure dialog. */
public class ProjectStructureConfigurable {
  public static ProjectStructureConfigurable getInstance(Project project) {
    return new ProjectStructureConfigurable();
  }

  public void select(Artifact artifact, boolean requestFocus) {
  }
}
