// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model.project.dependencies;

import java.util.List;

/** A node of a Gradle dependency report. */
public interface DependencyNode {
  long getId();

  String getDisplayName();

  List<DependencyNode> getDependencies();
}
