// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

/** A configuration of the report (its scope is the configuration's name). */
public class DependencyScopeNode extends AbstractDependencyNode {
  private String scope;
  private String displayName;

  public String getScope() {
    return scope;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }
}
