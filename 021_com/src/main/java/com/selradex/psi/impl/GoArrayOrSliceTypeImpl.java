/*
 * The PSI element used for both array and slice types. It tells them apart by whether a length
 * expression or a triple-dot token is present, and it exposes the element type as its child
 * GoType.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ARRAY_OR_SLICE_TYPE node. */
public class GoArrayOrSliceTypeImpl extends GoPsiElementImpl implements GoArrayOrSliceType {
  public GoArrayOrSliceTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoExpression getExpression() {
    // The length expression, or null when the type has none, as with a slice or [...]T.
    return child(GoExpression.class);
  }

  @Override
  public boolean isArray() {
    // An array when a length expression or the ... token is present. So [3]int and [...]int count
    // as arrays, while []int has neither and is a slice.
    return getExpression() != null || token(GoElementTypes.TRIPLE_DOT) != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    // Go visitors get visitArrayOrSliceType, which goes on to visitCompositeElement; other
    // visitors get visitElement.
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitArrayOrSliceType(this);
    else visitor.visitElement(this);
  }
}
