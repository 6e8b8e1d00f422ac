// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UTypeReferenceExpression extends UExpression {
  default com.intellij.psi.PsiType getType() {
    return null;
  }

  default String getQualifiedName() {
    return null;
  }
}
