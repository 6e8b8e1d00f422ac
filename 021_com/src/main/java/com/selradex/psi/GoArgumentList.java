/*
 * Defaults describe an empty, non-variadic argument list; isVariadic is true only when
 * getTripleDot gives an element.
 */
package com.selradex.psi;

public interface GoArgumentList extends GoCompositeElement {
  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

  default com.intellij.psi.PsiElement getTripleDot() {
    return null;
  }

  default boolean isVariadic() {
    return getTripleDot() != null;
  }
}
