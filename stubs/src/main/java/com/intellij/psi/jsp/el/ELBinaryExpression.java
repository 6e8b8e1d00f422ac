// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELBinaryExpression extends ELExpression {
  default ELExpression getLOperand() {
    return null;
  }

  default ELExpression getROperand() {
    return null;
  }

  default com.intellij.psi.tree.IElementType getOperationSign() {
    return null;
  }
}
