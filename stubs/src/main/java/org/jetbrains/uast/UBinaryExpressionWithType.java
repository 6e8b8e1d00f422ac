// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UBinaryExpressionWithType extends UExpression {
  UExpression getOperand();

  UastBinaryExpressionWithTypeKind getOperationKind();

  default com.intellij.psi.PsiType getType() {
    return null;
  }
}
