// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.tooling.tasks;

import java.util.Collection;
import java.util.List;

public interface ComponentNode {
  default long getId() {
    return 0;
  }

  default Collection<ComponentNode> getChildren() {
    return List.of();
  }
}
