// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

public interface EdgeCreationPolicy<N> {
  default boolean acceptSource(N source) {
    return false;
  }

  default boolean acceptTarget(N target) {
    return false;
  }
}
