// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UExpression extends UElement {

  /** The constant value of the expression, or null where it has none. */
  default Object evaluate() {
    return null;
  }

  default com.intellij.psi.PsiType getExpressionType() {
    return null;
  }
}
