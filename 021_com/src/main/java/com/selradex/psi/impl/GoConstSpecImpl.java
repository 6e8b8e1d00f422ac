/*
 * Represents one line of a const declaration, such as "a, b int = 1, 2": its names, optional type
 * and value expressions, with two getter names for the names.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a CONST_SPEC node. */
public class GoConstSpecImpl extends GoPsiElementImpl implements GoConstSpec {
  public GoConstSpecImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoConstDefinition> getConstDefinitionList() {
    return children(GoConstDefinition.class);
  }

  @Override
  public java.util.List<GoConstDefinition> getDefinitionList() {
    // This is the same query as getConstDefinitionList, and the two must stay identical.
    return children(GoConstDefinition.class);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    // For "a, b = 1, 2" this gives the two values in order; in Go they pair with the names by
    // position.
    return children(GoExpression.class);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // GoVisitor sees the spec through the shared visitVarOrConstSpec callback.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarOrConstSpec(this);
    else visitor.visitElement(this);
  }
}
