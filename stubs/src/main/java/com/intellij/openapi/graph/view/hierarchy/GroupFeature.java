// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view.hierarchy;

/** A realizer that draws a group, open or closed. */
public interface GroupFeature {
  default boolean isGroupClosed() {
    return false;
  }

  default void setGroupClosed(boolean closed) {
  }
}
