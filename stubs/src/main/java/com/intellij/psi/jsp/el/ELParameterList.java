// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

public interface ELParameterList extends com.intellij.psi.PsiElement {
  default ELExpression[] getParameters() {
    return new ELExpression[0];
  }
}
