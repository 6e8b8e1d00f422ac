// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.service.project.open;

import com.intellij.openapi.project.Project;

public class GradleProjectImportUtil {
  public static boolean canLinkAndRefreshGradleProject(String projectFilePath, Project project) {
    return false;
  }

  public static boolean canLinkAndRefreshGradleProject(String projectFilePath, Project project, boolean showValidationDialog) {
    return canLinkAndRefreshGradleProject(projectFilePath, project);
  }

  public static void linkAndRefreshGradleProject(String projectFilePath, Project project) {
  }
}
