// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

/** What a model tree shows. */
public interface JamTreeParameters {
  default boolean showMembers() {
    return false;
  }

  /** Whether the tree shows the node (all are shown here). */
  default boolean isNodeEnabled(Object nodeDescriptor) {
    return true;
  }
}
