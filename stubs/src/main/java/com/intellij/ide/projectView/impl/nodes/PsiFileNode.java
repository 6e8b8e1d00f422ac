// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.List;

/** The project view's node of a file: it shows no children of its own. */
public class PsiFileNode extends BasePsiNode<PsiFile> {
  public PsiFileNode(Project project, PsiFile value, ViewSettings viewSettings) {
    super(project, value, viewSettings);
  }

  @Override
  public Collection<AbstractTreeNode<?>> getChildrenImpl() {
    return List.of();
  }
}
