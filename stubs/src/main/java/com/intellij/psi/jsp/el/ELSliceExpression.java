// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELSliceExpression extends ELExpression {
  default ELExpression getFrom() {
    return null;
  }

  default ELExpression getIndex() {
    return null;
  }
}
