/*
 * Shows one module in the JSF tree, labelled with the module name. Its children are category nodes
 * chosen from the project's JSF view settings, with one node for each enabled category. They
 * appear in a fixed order: managed beans, converters, components, renderers, validators, then
 * listeners. The libraries flag is passed to every category, and the settings are read again on
 * each call to getChildren, so changing a setting takes effect on the next rebuild.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.toolWindow.tree.JsfTreeStructure;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsfModuleNode extends SimpleNode {

  private final Module myModule;
  private final JsfTreeStructure myTreeStructure;

  public JsfModuleNode(@NotNull final Module module, JsfTreeStructure treeStructure, JsfTreeRootNode jsfTreeRootNode) {
    super(jsfTreeRootNode);
    myModule = module;
    myTreeStructure = treeStructure;
    setUniformIcon(AllIcons.Nodes.Module);
  }

  protected void doUpdate() {
    setPlainText(myModule.getName());
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final List<SimpleNode> children = new ArrayList<SimpleNode>();
    // The settings come from the state of the project-level JSF component, not from this node, so
    // every module shares them.
    final JsfViewSettings settings = JsfProjectComponent.getInstance(myModule.getProject()).getState().viewSettings;
    final boolean showFromLibraries = settings.libraries;

    if (settings.managed_beans) {
      children.add(new ManagedBeansNode(myModule, this, showFromLibraries));
    }
    if (settings.converter) {
      children.add(new ConvertersNode(myModule, this, showFromLibraries));
    }
    if (settings.component) {
      children.add(new ComponentsNode(myModule, this, showFromLibraries));
    }
    if (settings.renderer) {
      children.add(new RenderersNode(myModule, this, showFromLibraries));
    }
    if (settings.validator) {
      children.add(new ValidatorsNode(myModule, this, showFromLibraries));
    }
    if (settings.listener_for) {
      children.add(new ListenersNode(myModule, this, showFromLibraries));
    }

    return children.toArray(new SimpleNode[0]);
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Equality rests on the module alone, so a node rebuilt for the same module matches the old
    // one.
    Object[] equalityObjects = {myModule};
    return equalityObjects;
  }
}
