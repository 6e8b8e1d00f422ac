// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A literal in Java code, such as "id" or 42. */
public interface PsiLiteralExpression extends PsiExpression, PsiLiteral {

  default Object getValue() {
    return null;
  }
}
