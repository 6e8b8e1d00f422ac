// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

/** A dependency the report could not resolve. */
public class UnknownDependencyNode extends AbstractDependencyNode {
  private String displayName;

  @Override
  public String getDisplayName() {
    return displayName;
  }
}
