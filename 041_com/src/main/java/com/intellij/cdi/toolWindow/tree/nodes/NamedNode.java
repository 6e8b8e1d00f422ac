/*
 * Groups the module's named CDI beans under one tree node with a localized label and the
 * annotation-type icon. Each call to getChildren asks the module's JAM model for its named beans
 * afresh. It then wraps each bean's PSI element in a member node whose label shows the bean's name
 * and type.
 */
package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.CdiNamedBean;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.javaee.toolwindow.tree.nodes.AnnotatedMembersNode;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.PlatformIcons;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NamedNode extends AbstractCdiTypeNode {
  private final Module myModule;

  public NamedNode(final Module module, CdiModuleNode parent) {
    super(parent, module, CdiNodeTypes.NAMED, CdiBundle.message("actions.show.named"));
    myModule = module;
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    super.update(presentation);
    presentation.setIcon(PlatformIcons.ANNOTATION_TYPE_ICON);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final List<CdiNamedBean<?>> cdiNamedBean = CdiJamModel.getModel(getModule()).getNamedBeans();

    // A HashSet drops child nodes that compare equal and gives the children no fixed order.
    Set<PsiMemberSimpleNode<?>> nodes = new HashSet<PsiMemberSimpleNode<?>>();
    for (final CdiNamedBean<?> beanCdi : cdiNamedBean) {
      // The anonymous subclass labels each node with the bean's CDI name and type instead of the
      // member's own name and class.
      nodes.add(new AnnotatedMembersNode<PsiMember>(myModule, beanCdi.getPsiElement(), this) {
        @Override
        protected String getMemberName() {
          return beanCdi.getName();
        }
        @Override
        protected String getQualifiedName() {
          // A bean whose type is not resolved gets a null qualified name.
          final PsiType type = beanCdi.getType();
          return type != null ? type.getPresentableText() : null;
        }
      });
    }

    return nodes.toArray(new PsiMemberSimpleNode[0]);
  }

  /**
   * Weight 1 puts this node ahead of the qualifiers node (2) and the scope node (3) wherever
   * siblings are ordered by weight.
   */
  public int getWeight() {
    return 1;
  }
}
