// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.List;

public class AbstractTreeNode<T> {
  private final Project project;
  private final T value;

  protected AbstractTreeNode(Project project, T value) {
    this.project = project;
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  public Project getProject() {
    return project;
  }

  public Collection<? extends AbstractTreeNode> getChildren() {
    return List.of();
  }

  protected void update(PresentationData presentation) {
  }
}
