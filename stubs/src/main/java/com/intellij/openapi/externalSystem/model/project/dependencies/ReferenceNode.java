// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

/** A node the report has already listed, named by its id. */
public class ReferenceNode extends AbstractDependencyNode {
  @Override
  public String getDisplayName() {
    return "*";
  }
}
