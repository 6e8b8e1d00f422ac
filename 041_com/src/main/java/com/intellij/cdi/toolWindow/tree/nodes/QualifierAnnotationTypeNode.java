/*
 * Expands one qualifier annotation type into the classes and then the methods that carry it. Each
 * one is wrapped as a member node of the same module and shown with its own name.
 */
package com.intellij.cdi.toolWindow.tree.nodes;

import com.intellij.javaee.toolwindow.tree.nodes.AnnotatedMembersNode;
import com.intellij.javaee.toolwindow.tree.nodes.AnnotationTypeNode;
import com.intellij.javaee.toolwindow.tree.nodes.PsiMemberSimpleNode;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class QualifierAnnotationTypeNode extends AnnotationTypeNode {
  public QualifierAnnotationTypeNode(@NotNull final Module module, @NotNull final PsiClass annoClass, final SimpleNode parent) {
    super(module, annoClass, parent);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    // The collection comes from the base class's createSortedList, so any ordering it applies, not
    // the order of the two loops, decides how the children appear.
    final Collection<PsiMemberSimpleNode<?>> children = createSortedList();

    for (PsiClass psiClass : findAnnotatedClasses()) {
      // A plain AnnotatedMembersNode is used here, with no label overrides.
      children.add(new AnnotatedMembersNode(myModule, psiClass, this));
    }

    for (PsiMethod psiMethod : findAnnotatedMethods()) {
      children.add(new AnnotatedMembersNode(myModule, psiMethod, this));
    }

    return children.toArray(new SimpleNode[0]);
  }

}
