// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

public class ProjectDependencyNode extends AbstractDependencyNode {
  private String projectName;

  public String getProjectName() {
    return projectName;
  }

  @Override
  public String getDisplayName() {
    return "project " + projectName;
  }
}
