// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl;

import com.intellij.ui.treeStructure.Tree;

import java.awt.Color;
import javax.swing.tree.TreeModel;

public class ProjectViewTree extends Tree {
  public ProjectViewTree(TreeModel model) {
    super(model);
  }

  public Color getFileColorFor(Object object) {
    return null;
  }
}
