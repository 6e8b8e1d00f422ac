// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.impl;

/** Where new projects go. */
public final class ProjectUtil {
  private ProjectUtil() {
  }

  /** The project of the component's window: the stand-in host's open project, else the default one. */
  public static com.intellij.openapi.project.Project guessCurrentProject(java.awt.Component component) {
    com.intellij.openapi.project.Project[] projects = getOpenProjects();
    return projects.length > 0 ? projects[0] : com.intellij.openapi.project.ProjectManager.getInstance().getDefaultProject();
  }

  public static com.intellij.openapi.project.Project[] getOpenProjects() {
    return com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjects();
  }

  /** The folder new projects are made in by default. */
  public static String getBaseDir() {
    String last = com.intellij.ide.RecentProjectsManager.getInstance().getLastProjectCreationLocation();
    return last != null ? last : System.getProperty("user.home");
  }
}
