/*
 * A builtin call expression whose reference, argument list and expression accessors all default to
 * null, while isTrulyBuiltin answers true unless overridden.
 */
package com.selradex.psi;

public interface GoBuiltinCallExpr extends GoExpression {
  default boolean isTrulyBuiltin() {
    return true;
  }


  default GoReferenceExpression getReferenceExpression() {
    return null;
  }

  default GoBuiltinArgumentList getBuiltinArgumentList() {
    return null;
  }

  default GoExpression getExpression() {
    return null;
  }

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitBuiltinCallExpr(this);
    else visitor.visitElement(this);
  }
}
