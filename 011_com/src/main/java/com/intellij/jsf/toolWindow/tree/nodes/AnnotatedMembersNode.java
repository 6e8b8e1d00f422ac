/*
 * Shows one annotated Java member or class in the JSF tree, named by the element's own name. When
 * the element is a member rather than a class, the qualified name of its containing class is added
 * as extra text.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnnotatedMembersNode<T extends PsiMember> extends JsfModelElementNode<T> {

  public AnnotatedMembersNode(@NotNull Module module, @NotNull T member, SimpleNode parent) {
    super(module.getProject(), parent, member);
    setUniformIcon(member.getIcon(Iconable.ICON_FLAG_READ_STATUS));
  }

  @Override
  protected String getActualNodeName() {
    return getModelElement().getName();
  }

  @Override
  protected String getNodeTextExt() {
    // isAddContaingClassInfo checks getCurrentClass for null first, so getQualifiedName is never
    // called on null here.
    return isAddContaingClassInfo() ? getCurrentClass().getQualifiedName() : null;
  }

  @Nullable
  private PsiClass getCurrentClass() {
    final T modelElement = getModelElement();
    // For a class the class itself is returned, which makes isAddContaingClassInfo false, so no
    // extra text is shown.
    return (modelElement instanceof PsiClass) ? (PsiClass)modelElement : modelElement.getContainingClass();
  }

  protected boolean isAddContaingClassInfo() {
    final PsiClass psiClass = getCurrentClass();
    return psiClass != null && !getModelElement().equals(psiClass);
  }

  @Override
  public boolean isValid() {
    // Validity follows the PSI element, so an invalidated element makes the node invalid.
    return getModelElement().isValid();
  }

}
