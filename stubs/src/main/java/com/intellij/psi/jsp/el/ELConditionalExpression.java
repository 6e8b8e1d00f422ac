// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELConditionalExpression extends ELExpression {
  default ELExpression getThenBranch() {
    return null;
  }

  default ELExpression getElseBranch() {
    return null;
  }

  default ELExpression getThen() {
    return getThenBranch();
  }

  default ELExpression getElse() {
    return getElseBranch();
  }
}
