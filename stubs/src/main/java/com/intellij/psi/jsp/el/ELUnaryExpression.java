// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELUnaryExpression extends ELExpression {
  default ELExpression getOperand() {
    return null;
  }

  default com.intellij.psi.tree.IElementType getOperationSign() {
    return null;
  }
}
