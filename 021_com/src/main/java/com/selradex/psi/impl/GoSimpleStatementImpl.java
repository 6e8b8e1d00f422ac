/*
 * Gives a simple statement either its short variable declaration ("x := 1") or its left-hand
 * expression list (the targets of an assignment). GoVisitor visitors see it through
 * visitStatement.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SIMPLE_STATEMENT node. */
public class GoSimpleStatementImpl extends GoPsiElementImpl implements GoSimpleStatement {
  public GoSimpleStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoShortVarDeclaration getShortVarDeclaration() {
    // Null-checked by callers, because the statement holds only one of the two forms.
    return child(GoShortVarDeclaration.class);
  }

  @Override
  public GoLeftHandExprList getLeftHandExprList() {
    return child(GoLeftHandExprList.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitStatement(this);
    else visitor.visitElement(this);
  }
}
