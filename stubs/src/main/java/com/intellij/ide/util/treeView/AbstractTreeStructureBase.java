// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.TreeStructureProvider;
import com.intellij.openapi.project.Project;

import java.util.List;

/** A tree structure over tree nodes: an element's children are its node's children. */
public abstract class AbstractTreeStructureBase extends AbstractTreeStructure {
  protected final Project myProject;

  protected AbstractTreeStructureBase(Project project) {
    myProject = project;
  }

  public abstract List<TreeStructureProvider> getProviders();

  @Override
  public Object[] getChildElements(Object element) {
    return element instanceof AbstractTreeNode ? ((AbstractTreeNode<?>)element).getChildren().toArray() : new Object[0];
  }
}
