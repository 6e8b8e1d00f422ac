/*
 * Root of the JSF tree: it lists one module node for each project module with JSF support, in the
 * order the module manager returns them, and asks the tree to expand it automatically.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfTreeRootNode extends SimpleNode {

  private final Project myProject;
  private final JsfTreeStructure myTreeStructure;

  public JsfTreeRootNode(@NotNull Project project, @NotNull JsfTreeStructure jsfTreeStructure) {
    super();
    myProject = project;
    myTreeStructure = jsfTreeStructure;
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final List<SimpleNode> nodes = new ArrayList<SimpleNode>();
    // The modules are queried again on each call, so new modules or newly added JSF support show
    // up on the next rebuild. With no supported module, the root has no children.
    for (final Module module : ModuleManager.getInstance(myProject).getModules()) {
      if (JsfCommonUtils.isJsfSupported(module)) {
        nodes.add(new JsfModuleNode(module, myTreeStructure, this));
      }
    }

    return nodes.toArray(new SimpleNode[0]);
  }

  public boolean isAutoExpandNode() {
    return true;
  }
}
