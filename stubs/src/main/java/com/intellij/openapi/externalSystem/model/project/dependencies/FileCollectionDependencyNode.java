// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

public class FileCollectionDependencyNode extends AbstractDependencyNode {
  private String displayName;
  private String path;

  public String getPath() {
    return path;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }
}
