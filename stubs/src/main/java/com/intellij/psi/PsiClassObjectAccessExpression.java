// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A class literal such as Foo.class. */
public interface PsiClassObjectAccessExpression extends PsiExpression {
  /** The type element of the literal's class. */
  default PsiTypeElement getOperand() {
    return null;
  }

  /** A class literal is visited as such by a Java visitor. */
  @Override
  default void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor java) java.visitClassObjectAccessExpression(this);
    else visitor.visitElement(this);
  }
}
