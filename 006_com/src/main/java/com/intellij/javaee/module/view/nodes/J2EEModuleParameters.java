package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;

/**
 * What a Java EE tree shows: whether members (methods, fields) get nodes, and which nodes are kept
 * (all, unless a tree overrides isNodeEnabled).
 */
public class J2EEModuleParameters extends JamTreeParameters {
  private final boolean myShowMembers;

  public J2EEModuleParameters(boolean showMembers) {
    super(showMembers);
    myShowMembers = showMembers;
  }

  @Override
  public boolean showMembers() {
    return myShowMembers;
  }

  public boolean isNodeEnabled(NodeDescriptor nodeDescriptor) {
    return true;
  }
}
