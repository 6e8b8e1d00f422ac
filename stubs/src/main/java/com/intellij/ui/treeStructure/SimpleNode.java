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

  /** A node under the parent, of its project. */
  protected SimpleNode(SimpleNode parent) {
    super(parent == null ? null : parent.getProject(), parent);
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
    com.intellij.ide.projectView.PresentationData presentation = new com.intellij.ide.projectView.PresentationData(myName, null, myIcon, null);
    update(presentation);
    return presentation;
  }

  /** Lets the node change its presentation (its icon, its text). */
  protected void update(com.intellij.ide.projectView.PresentationData presentation) {
  }

  private javax.swing.Icon myIcon;

  public void setIcon(javax.swing.Icon icon) {
    myIcon = icon;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  /** No objects: a node equal only to itself. */
  public static final Object[] NONE = new Object[0];

  /** The objects the node is equal by (the node itself where none are given). */
  public Object[] getEqualityObjects() {
    return NONE;
  }

  /** Sets the node's one icon. */
  protected void setUniformIcon(javax.swing.Icon icon) {
    setIcon(icon);
  }

  /** Sets the node's text, shown plain. */
  protected void setPlainText(String text) {
    myName = text;
  }

  /** Sets the node's text with its tooltip (the stand-in keeps the text). */
  protected void setNodeText(String text, String tooltip, boolean hasError) {
    myName = text;
  }
}
