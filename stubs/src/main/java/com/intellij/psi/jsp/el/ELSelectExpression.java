// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELSelectExpression extends ELExpression {
  default ELVariable getField() {
    return null;
  }

  default ELExpression getQualifier() {
    return null;
  }

  default ELExpression getFrom() {
    return getQualifier();
  }
}
