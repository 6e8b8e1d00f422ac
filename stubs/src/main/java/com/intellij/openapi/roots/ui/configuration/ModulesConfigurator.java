// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

/** Opens the project structure; the stand-in has no such dialog. */
public class ModulesConfigurator {
  public static boolean showArtifactSettings(Project project, Artifact artifact) {
    return false;
  }

  public static boolean showDialog(Project project, String moduleToSelect, String editorNameToSelect) {
    return false;
  }

  public static boolean showFacetSettingsDialog(com.intellij.facet.Facet<?> facet, String tabNameToSelect) {
    return false;
  }
}
