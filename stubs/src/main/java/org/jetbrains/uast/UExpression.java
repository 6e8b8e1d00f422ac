// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UExpression extends UElement {

  default com.intellij.psi.PsiType getExpressionType() {
    return null;
  }
}
