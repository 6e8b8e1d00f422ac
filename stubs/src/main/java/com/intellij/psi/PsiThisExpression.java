// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiThisExpression extends PsiExpression {
  /** A `this` is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitThisExpression(this);
    else visitor.visitElement(this);
  }
}
