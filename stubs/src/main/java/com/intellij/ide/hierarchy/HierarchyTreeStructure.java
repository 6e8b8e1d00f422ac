// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;

/** The tree of a hierarchy: its nodes are descriptors, whose children are built once and kept. */
public abstract class HierarchyTreeStructure extends AbstractTreeStructure {
  protected final Project myProject;
  protected HierarchyNodeDescriptor myBaseDescriptor;
  private HierarchyNodeDescriptor myRoot;

  protected HierarchyTreeStructure(Project project, HierarchyNodeDescriptor baseDescriptor) {
    myProject = project;
    setBaseElement(baseDescriptor);
  }

  protected abstract Object[] buildChildren(HierarchyNodeDescriptor descriptor);

  public final HierarchyNodeDescriptor getBaseDescriptor() {
    return myBaseDescriptor;
  }

  /** Makes the descriptor the base node; the root is the topmost node above it. */
  public final void setBaseElement(HierarchyNodeDescriptor baseElement) {
    myBaseDescriptor = baseElement;
    NodeDescriptor<?> root = baseElement;
    while (root != null && root.getParentDescriptor() instanceof HierarchyNodeDescriptor) root = root.getParentDescriptor();
    myRoot = (HierarchyNodeDescriptor)root;
  }

  @Override
  public Object getRootElement() {
    return myRoot;
  }

  @Override
  public Object[] getChildElements(Object element) {
    if (!(element instanceof HierarchyNodeDescriptor)) return new Object[0];
    HierarchyNodeDescriptor descriptor = (HierarchyNodeDescriptor)element;
    Object[] children = descriptor.getCachedChildren();
    if (children == null) {
      children = descriptor.isValid() ? buildChildren(descriptor) : new Object[0];
      descriptor.setCachedChildren(children);
    }
    return children;
  }

  public boolean isAlwaysShowPlus() {
    return false;
  }
}
