// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELFunctionCallExpression extends ELCallExpression {
  default String getFunctionName() {
    return null;
  }

  default String getNamespacePrefix() {
    return null;
  }

  default ELVariable getNamespace() {
    return null;
  }
}
