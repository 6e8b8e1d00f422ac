/*
 * Supplies the structure of a JSF tool-window tree. It holds one root node, created for the
 * project, and the view settings that nodes read through getSettings. It asks for every element's
 * children to be built in the background.
 */
package com.intellij.jsf.toolWindow.tree;

import com.intellij.jsf.toolWindow.tree.nodes.JsfTreeRootNode;
import com.intellij.jsf.toolWindow.tree.nodes.JsfViewSettings;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTreeStructure;

import org.jetbrains.annotations.NotNull;

public class JsfTreeStructure extends SimpleTreeStructure {

  private final SimpleNode myRoot;
  private final JsfViewSettings mySettings;

  public JsfTreeStructure(Project project, JsfViewSettings settings) {
    // Assigned before the root is created, so getSettings already returns these settings while the
    // root node is being built with this structure.
    mySettings = settings;
    myRoot = new JsfTreeRootNode(project, this);
  }

  @NotNull
  public Object getRootElement() {
    return myRoot;
  }

  @Override
  public boolean isToBuildChildrenInBackground(@NotNull Object element) {
    return true;
  }

  public JsfViewSettings getSettings() {
    return mySettings;
  }

}
