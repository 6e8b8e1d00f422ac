// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.List;

/** A project-view node over an element: its children and presentation come from the subclass. */
public class BasePsiNode<T extends PsiElement> extends AbstractTreeNode<T> {
  private final ViewSettings settings;

  protected BasePsiNode(Project project, T value, ViewSettings viewSettings) {
    super(project, value);
    settings = viewSettings;
  }

  public final ViewSettings getSettings() {
    return settings;
  }

  protected Collection<AbstractTreeNode<?>> getChildrenImpl() {
    return List.of();
  }

  @Override
  public Collection<AbstractTreeNode<?>> getChildren() {
    return getChildrenImpl();
  }

  protected void updateImpl(PresentationData data) {
  }

  @Override
  protected void update(PresentationData presentation) {
    updateImpl(presentation);
  }

  public boolean expandOnDoubleClick() {
    return true;
  }
}
