/*
 * Lists the module's normal scope annotation types under one node with a localized label and the
 * CDI scopes icon. Each scope type becomes a plain AnnotationTypeNode, whose own children come
 * from that base class. The children are rebuilt on every call.
 */
package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.cdi.resources.CdiBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.toolwindow.tree.nodes.AnnotationTypeNode;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ScopeNode extends AbstractCdiTypeNode {
  public ScopeNode(final Module module, CdiModuleNode parent) {
    super(parent, module, CdiNodeTypes.SCOPE, CdiBundle.message("actions.show.scope"));
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    super.update(presentation);
    presentation.setIcon(JavaUltimateIcons.Cdi.Scopes);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    // Only the classes that the utility returns as normal scope types are listed here.
    final Collection<PsiClass> deploymentTypesClasses = CdiCommonUtils.getNormalScopeTypesClasses(getModule());

    final Collection<PsiMemberSimpleNode<?>> nodes = createSortedList();
    for (PsiClass psiClass : deploymentTypesClasses) {
      nodes.add(new AnnotationTypeNode(getModule(), psiClass, this));
    }

    return nodes.toArray(new SimpleNode[0]);
  }

  /**
   * Weight 3 puts this node after the named (1) and qualifiers (2) nodes wherever siblings are
   * ordered by weight.
   */
  public int getWeight() {
    return 3;
  }

}
