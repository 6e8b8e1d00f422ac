/*
 * PSI element for a Go unary expression: it exposes the operand, the leading operator and lookups
 * for the *, & and <- tokens, and derives its type from the operand's type according to which of
 * those tokens is present.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a UNARY_EXPR node. */
public class GoUnaryExprImpl extends GoPsiElementImpl implements GoUnaryExpr {
  public GoUnaryExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public PsiElement getOperator() {
    return getFirstChild();
  }

  @Override
  public PsiElement getMul() {
    return token(GoTypes.MUL);
  }

  @Override
  public PsiElement getBitAnd() {
    return token(GoTypes.BIT_AND);
  }

  @Override
  public PsiElement getArrow() {
    return token(GoTypes.ARROW);
  }

  /** The operand's type; a pointer to it for &, what it points to for *, and its channel's element for <-. */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // A missing operand, or an operand with no known type, leaves the whole expression with no
    // type.
    GoType type = getExpression() == null ? null : getExpression().getGoType(context);
    if (type == null) return null;
    // & is checked first and wraps the operand's own type, not its underlying type, so &x with x
    // of named type T gives a pointer to T.
    if (getBitAnd() != null) return new GoLightType.LightPointerType(type);
    // * and <- look through named types to the underlying pointer or channel, so a named channel
    // type still yields its element type; any other underlying type gives null.
    GoType underlying = type.getUnderlyingType(context);
    if (getMul() != null) return underlying instanceof GoPointerType ? ((GoPointerType)underlying).getType() : null;
    if (getArrow() != null) return underlying instanceof GoChannelType ? ((GoChannelType)underlying).getType() : null;
    // Other operators, such as - or !, keep the operand's type: -x with x an int gives int.
    return type;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitUnaryExpr(this);
    else visitor.visitElement(this);
  }
}
