/*
 * Shows one module in the CDI tree. Its kind nodes are built from the view settings on each
 * getChildren call, so a changed setting takes effect the next time the children are built.
 */
package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A module that sees CDI: its children are the kinds of nodes the settings switch on. */
public class CdiModuleNode extends SimpleNode {
  private final Module myModule;
  private final CdiViewSettings mySettings;

  public CdiModuleNode(@NotNull Module module, CdiViewSettings settings, SimpleNode parent) {
    super(parent);
    myModule = module;
    mySettings = settings;
    setUniformIcon(AllIcons.Nodes.Module);
  }

  @Override
  protected void doUpdate() {
    setPlainText(myModule.getName());
  }

  @Override
  public SimpleNode[] getChildren() {
    List<SimpleNode> children = new ArrayList<>();
    // The order is fixed: named beans, then qualifiers, then scopes. A kind that is switched off
    // is left out, and with all three off the node has no children.
    if (mySettings.isSelected(CdiNodeTypes.NAMED)) children.add(new NamedNode(myModule, this));
    if (mySettings.isSelected(CdiNodeTypes.BINDING)) children.add(new QualifiersNode(myModule, this));
    if (mySettings.isSelected(CdiNodeTypes.SCOPE)) children.add(new ScopeNode(myModule, this));
    return children.toArray(new SimpleNode[0]);
  }

  @Override
  public Object[] getEqualityObjects() {
    // Equality rests on the module alone, so nodes rebuilt for the same module count as the same
    // node.
    return new Object[]{myModule};
  }
}
