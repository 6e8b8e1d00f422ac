// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public interface UReturnExpression extends UExpression {
  default UExpression getReturnExpression() {
    return null;
  }

  default UElement getJumpTarget() {
    return null;
  }
}
