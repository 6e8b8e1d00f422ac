// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

public class ProjectComponentNode extends BaseComponentNode {
  private String projectPath;

  public ProjectComponentNode() {
  }

  public ProjectComponentNode(long id, String projectPath) {
    super(id, projectPath);
    this.projectPath = projectPath;
  }

  public String getProjectPath() {
    return projectPath;
  }
}
