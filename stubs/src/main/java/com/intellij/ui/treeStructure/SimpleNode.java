// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.project.Project;

/** A node of a simple tree. */
public class SimpleNode extends PresentableNodeDescriptor<Object> {
  public static final SimpleNode[] NO_CHILDREN = new SimpleNode[0];

  public SimpleNode() {
  }

  protected SimpleNode(Project project, NodeDescriptor<?> parentDescriptor) {
    super(project, parentDescriptor);
  }

  @Override
  public Object getElement() {
    return this;
  }

  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  public SimpleNode getParent() {
    return getParentDescriptor() instanceof SimpleNode parent ? parent : null;
  }

  public boolean isAlwaysLeaf() {
    return false;
  }

  public String getName() {
    return myName;
  }

  /** The node's text and icon as its update set them. */
  public com.intellij.ide.projectView.PresentationData getPresentation() {
    return new com.intellij.ide.projectView.PresentationData(myName, null, myIcon, null);
  }

  private javax.swing.Icon myIcon;

  public void setIcon(javax.swing.Icon icon) {
    myIcon = icon;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }
}
