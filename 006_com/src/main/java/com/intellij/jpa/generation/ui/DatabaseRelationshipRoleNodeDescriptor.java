package com.intellij.jpa.generation.ui;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

/** A node of the schema import tree for one side of a relationship between tables: the attribute it makes. */
public class DatabaseRelationshipRoleNodeDescriptor extends JamNodeDescriptor<DatabaseRelationshipData.Role> {
  public DatabaseRelationshipRoleNodeDescriptor(Project project, NodeDescriptor parent, Object parameters, DatabaseRelationshipData.Role role) {
    super(project, parent, parameters, role);
  }

  @Override
  protected String getNewNodeText() {
    return getJamElement().getAttribute();
  }

  @Override
  public SimpleNode[] getChildren() {
    return new SimpleNode[0];
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
