// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.toolwindow.tree.nodes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;

/** A tree node of a class or member: its name, and its class's name for a member. */
public class PsiMemberSimpleNode<T extends PsiMember> extends SimpleNode {
  protected final Module myModule;
  private final T myMember;

  public PsiMemberSimpleNode(Module module, T member, SimpleNode parent) {
    super(module.getProject(), parent);
    myModule = module;
    myMember = member;
  }

  public T getMember() {
    return myMember;
  }

  protected String getMemberName() {
    return myMember.getName();
  }

  /** The class's qualified name for a member; none for a class. */
  protected String getQualifiedName() {
    PsiClass containingClass = myMember instanceof PsiClass ? null : myMember.getContainingClass();
    return containingClass == null ? null : containingClass.getQualifiedName();
  }

  @Override
  protected void doUpdate() {
    setPlainText(getMemberName());
    String qualifiedName = getQualifiedName();
    if (qualifiedName != null) addColoredFragment(" (" + qualifiedName + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
  }

  @Override
  public Object[] getEqualityObjects() {
    return new Object[]{myMember};
  }
}
