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

  private AbstractTreeNode<?> parent;

  public AbstractTreeNode<?> getParent() {
    return parent;
  }

  public void setParent(AbstractTreeNode<?> parent) {
    this.parent = parent;
  }

  public Project getProject() {
    return project;
  }

  public Collection<? extends AbstractTreeNode> getChildren() {
    return List.of();
  }

  protected void update(PresentationData presentation) {
  }

  private final PresentationData presentation = new PresentationData();

  /** The host asks a node to fill in its presentation before it shows the node. */
  public void update() {
    update(presentation);
  }

  public PresentationData getPresentation() {
    return presentation;
  }
}
