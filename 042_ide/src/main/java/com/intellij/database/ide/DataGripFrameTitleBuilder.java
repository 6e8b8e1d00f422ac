/*
 * Builds the window frame's project title: a project named "default" gets an empty title, and any
 * other project uses its name unchanged.
 */
package com.intellij.database.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.PlatformFrameTitleBuilder;

import org.jetbrains.annotations.NotNull;

final class DataGripFrameTitleBuilder extends PlatformFrameTitleBuilder {
  @Override
  public String getProjectTitle(@NotNull Project project) {
    String projectName = project.getName();
    // a project named "default" gets an empty title
    return "default".equals(projectName) ? "" : projectName;
  }
}
