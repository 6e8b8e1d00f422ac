// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELLambdaExpression extends ELExpression {
  default java.util.List<ELExpression> getELExpressionList() {
    return new java.util.ArrayList<>();
  }

  default ELVariable[] getVariables() {
    return new ELVariable[0];
  }
}
