// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

import java.util.ArrayList;
import java.util.List;

/** The fields every report node has; the report's JSON fills them. */
public abstract class AbstractDependencyNode implements DependencyNode {
  private long id;
  private final List<DependencyNode> dependencies = new ArrayList<>();

  @Override
  public long getId() {
    return id;
  }

  @Override
  public List<DependencyNode> getDependencies() {
    return dependencies;
  }
}
