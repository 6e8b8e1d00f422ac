/*
 * Wraps an assignment operator node so callers can reach its "=" token and its leading child
 * without walking the tree themselves.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ASSIGN_OP node. */
public class GoAssignOpImpl extends GoPsiElementImpl implements GoAssignOp {
  public GoAssignOpImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getAssign() {
    return token(GoTypes.ASSIGN);
  }

  @Override
  public PsiElement getOperator() {
    // This is the first child, whatever its type. For a compound operator such as "+=" it is
    // whichever token the parser put first, and it is null for a node with no children.
    return getFirstChild();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // GoVisitor gets the generic composite callback for this node; any other visitor gets
    // visitElement.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
