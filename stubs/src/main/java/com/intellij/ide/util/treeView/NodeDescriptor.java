// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

/** A node of a tree the host shows: its element, its parent and the text it shows. */
public class NodeDescriptor<E> {
  protected final Project myProject;
  private final NodeDescriptor<?> myParentDescriptor;
  protected String myName;

  protected NodeDescriptor() {
    this(null, null);
  }

  public NodeDescriptor(Project project, NodeDescriptor<?> parentDescriptor) {
    myProject = project;
    myParentDescriptor = parentDescriptor;
  }

  public NodeDescriptor<?> getParentDescriptor() {
    return myParentDescriptor;
  }

  public Project getProject() {
    return myProject;
  }

  public E getElement() {
    return null;
  }

  /** Fills in the node's text; true when it changed. */
  public boolean update() {
    return false;
  }

  public int getWeight() {
    return 0;
  }

  public boolean expandOnDoubleClick() {
    return true;
  }

  @Override
  public String toString() {
    return myName;
  }
}
