/*
 * Represents a map type, whose key and value types are its first and second GoType children in
 * order.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a MAP_TYPE node. */
public class GoMapTypeImpl extends GoPsiElementImpl implements GoMapType {
  public GoMapTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getKeyType() {
    java.util.List<GoType> types = children(GoType.class);
    return types.isEmpty() ? null : types.get(0);
  }

  @Override
  public GoType getValueType() {
    java.util.List<GoType> types = children(GoType.class);
    // With fewer than two type children, as when the value type is missing, this returns null;
    // getKeyType likewise returns null when there is no type child at all.
    return types.size() < 2 ? null : types.get(1);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitMapType(this);
    else visitor.visitElement(this);
  }
}
