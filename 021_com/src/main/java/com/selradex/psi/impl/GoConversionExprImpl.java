/*
 * Represents a type conversion such as "int(x)", giving the target type and the converted
 * expression, and leaves visitor dispatch to GoConversionExpr's default accept.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a CONVERSION_EXPR node. */
public class GoConversionExprImpl extends GoPsiElementImpl implements GoConversionExpr {
  public GoConversionExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoExpression getExpression() {
    // For "int(x)" this is x; the target type comes from getType, not from any expression.
    return child(GoExpression.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoConversionExpr.super.accept(visitor);
  }
}
