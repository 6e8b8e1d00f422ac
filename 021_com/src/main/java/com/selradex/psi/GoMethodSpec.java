/*
 * An interface method spec whose type reference is its first direct GoTypeReferenceExpression
 * child, or null when there is none.
 */
package com.selradex.psi;

public interface GoMethodSpec extends GoNamedSignatureOwner {
  default GoTypeReferenceExpression getTypeReferenceExpression() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, GoTypeReferenceExpression.class);
  }
}
