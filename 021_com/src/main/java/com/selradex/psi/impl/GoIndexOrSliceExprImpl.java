package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a INDEX_OR_SLICE_EXPR node. */
public class GoIndexOrSliceExprImpl extends GoPsiElementImpl implements GoIndexOrSliceExpr {
  public GoIndexOrSliceExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  @Override
  public java.util.List<GoExpression> getExpressionList() {
    return children(GoExpression.class);
  }

  /** A slice expression has a colon between its indices; an index expression has none. */
  @Override
  public boolean isIndexExpression() {
    return token(GoTypes.COLON) == null;
  }

  /** The index of an index expression as the first; a slice's low, high and max indices, placed by the colons before them. */
  @Override
  public com.intellij.openapi.util.Trinity<GoExpression, GoExpression, GoExpression> getIndices() {
    GoExpression[] indices = new GoExpression[3];
    int slot = 0;
    for (PsiElement child = getExpression() == null ? null : getExpression().getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == GoTypes.COLON) slot++;
      else if (child instanceof GoExpression && slot < 3) indices[slot] = (GoExpression)child;
    }
    return com.intellij.openapi.util.Trinity.create(indices[0], indices[1], indices[2]);
  }

  /**
   * An index gives the element of the array, slice, pointed-to array or string (a byte), or the map's value; a slice of an
   * array is a slice of its elements, of a slice or string their own type.
   */
  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    GoType type = getExpression() == null ? null : getExpression().getGoType(context);
    GoType underlying = type == null ? null : type.getUnderlyingType(context);
    if (underlying instanceof GoPointerType && ((GoPointerType)underlying).getType() != null) {
      underlying = ((GoPointerType)underlying).getType().getUnderlyingType(context);
    }
    boolean array = underlying instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)underlying).isArray();
    if (!isIndexExpression()) return array ? new GoLightType.LightSliceType(((GoArrayOrSliceType)underlying).getType()) : type;
    if (underlying instanceof GoArrayOrSliceType) return ((GoArrayOrSliceType)underlying).getType();
    if (underlying instanceof GoMapType) return ((GoMapType)underlying).getValueType();
    return GoTypeUtil.isString(underlying, this) ? GoPsiImplUtil.getBuiltinType("byte", this) : null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoIndexOrSliceExpr.super.accept(visitor);
  }
}
