// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELCallExpression extends ELExpression {
  default ELParameterList getELParameterList() {
    return null;
  }

  default ELVariable getMethod() {
    return null;
  }

  default ELParameterList getParameterList() {
    return getELParameterList();
  }
}
