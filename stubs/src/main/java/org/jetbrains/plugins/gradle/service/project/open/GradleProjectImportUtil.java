// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.service.project.open;

import com.intellij.openapi.externalSystem.settings.ExternalProjectSettings;
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil;
import com.intellij.openapi.project.Project;
import org.jetbrains.plugins.gradle.util.GradleConstants;

public class GradleProjectImportUtil {
  public static boolean canLinkAndRefreshGradleProject(String projectFilePath, Project project) {
    return false;
  }

  public static boolean canLinkAndRefreshGradleProject(String projectFilePath, Project project, boolean showValidationDialog) {
    return canLinkAndRefreshGradleProject(projectFilePath, project);
  }

  /** Links the Gradle build in the project's Gradle settings (the stand-in host runs no import). */
  public static void linkAndRefreshGradleProject(String projectFilePath, Project project) {
    java.util.Collection<ExternalProjectSettings> linked =
      ExternalSystemApiUtil.getSettings(project, GradleConstants.SYSTEM_ID).getLinkedProjectsSettings();
    if (linked.stream().noneMatch(settings -> projectFilePath.equals(settings.getExternalProjectPath()))) {
      ExternalProjectSettings settings = new ExternalProjectSettings();
      settings.setExternalProjectPath(projectFilePath);
      linked.add(settings);
    }
  }
}
