// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

/** What a model tree shows: whether members get nodes, and which nodes are kept. */
public class JamTreeParameters {
  private final boolean myShowMembers;

  public JamTreeParameters() {
    this(false);
  }

  public JamTreeParameters(boolean showMembers) {
    myShowMembers = showMembers;
  }

  public boolean showMembers() {
    return myShowMembers;
  }

  /** Whether the tree shows the node (all are shown here). */
  public boolean isNodeEnabled(Object nodeDescriptor) {
    return true;
  }
}
