// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMethodCallExpression extends PsiCallExpression {
  @Override
  default PsiExpressionList getArgumentList() {
    return null;
  }

  /** The called method's name, with its qualifier. */
  default PsiReferenceExpression getMethodExpression() {
    return null;
  }

  /** A call is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitMethodCallExpression(this);
    else visitor.visitElement(this);
  }
}
