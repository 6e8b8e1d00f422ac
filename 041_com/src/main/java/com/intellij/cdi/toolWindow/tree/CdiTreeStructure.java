/*
 * Supplies the root of the CDI tool window tree. The root builds its children afresh each time
 * they are asked for, so the module list and CDI presence are read again on every call.
 */
package com.intellij.cdi.toolWindow.tree;

import com.intellij.cdi.toolWindow.tree.nodes.CdiModuleNode;
import com.intellij.cdi.toolWindow.tree.nodes.CdiViewSettings;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTreeStructure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The CDI view's tree: a hidden root with one node for each module of the project that sees CDI. */
public class CdiTreeStructure extends SimpleTreeStructure {
  private final SimpleNode myRoot;

  public CdiTreeStructure(@NotNull Project project, @NotNull CdiViewSettings settings) {
    myRoot = new SimpleNode() {
      @Override
      public SimpleNode[] getChildren() {
        List<SimpleNode> nodes = new ArrayList<>();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
          // Modules where CDI is not installed get no node; each module node receives the shared
          // settings and this root as its parent.
          if (CdiCommonUtils.isCdiInstalled(module)) nodes.add(new CdiModuleNode(module, settings, this));
        }
        return nodes.toArray(new SimpleNode[0]);
      }
    };
  }

  @Override
  @NotNull
  public Object getRootElement() {
    // The same root object created in the constructor is returned on every call.
    return myRoot;
  }
}
