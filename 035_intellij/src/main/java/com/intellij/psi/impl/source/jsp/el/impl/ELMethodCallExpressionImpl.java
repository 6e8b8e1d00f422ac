/*
 * Reads a method call's qualifier, method name and arguments from its children as the parser lays
 * them down: the qualifier expression, the name variable, then a parameter list.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;

/** {@code qualifier.method(arguments)}. */
public class ELMethodCallExpressionImpl extends ELExpressionBase implements ELMethodCallExpression {
  public ELMethodCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression getQualifier() {
    return findChildByClass(ELExpression.class);
  }

  @Override
  public ELVariable getMethod() {
    ELExpression[] parts = findChildrenByClass(ELExpression.class);
    // For a.b.c(1) the child expressions are the selection a.b and the variable c, so the second
    // is the method; when the parser found no name there, null is returned.
    return parts.length > 1 && parts[1] instanceof ELVariable ? (ELVariable)parts[1] : null;
  }

  @Override
  public ELParameterList getELParameterList() {
    return findChildByClass(ELParameterList.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof ELElementVisitor) ((ELElementVisitor)visitor).visitELMethodCallExpression(this);
    else visitor.visitElement(this);
  }
}
