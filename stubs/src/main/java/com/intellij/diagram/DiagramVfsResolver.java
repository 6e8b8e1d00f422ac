// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import com.intellij.openapi.project.Project;

public interface DiagramVfsResolver<T> {
  default String getQualifiedName(T element) {
    return null;
  }

  default T resolveElementByFQN(String fqn, Project project) {
    return null;
  }
}
