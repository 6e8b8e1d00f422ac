// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.graph.view.NodeRealizer;

/** A group of nodes: its name, its parent group and whether it is closed. */
public interface NodeGroupDescriptor {
  default String getGroupName() {
    return "";
  }

  default NodeGroupDescriptor getParent() {
    return null;
  }

  default boolean isClosed() {
    return false;
  }

  default void setClosed(boolean closed) {
  }

  /** The realizer the group node is drawn with, or null for the default one. */
  default NodeRealizer createGroupNodeRealizer() {
    return null;
  }
}
