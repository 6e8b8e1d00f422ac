// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiParameterList extends PsiElement {
  /**
   * Always empty here, unlike the platform's declared parameters.
   */
  default PsiParameter[] getParameters() {
    return new PsiParameter[0];
  }

  default int getParametersCount() {
    return getParameters().length;
  }

  default PsiParameter getParameter(int index) {
    PsiParameter[] parameters = getParameters();
    return index >= 0 && index < parameters.length ? parameters[index] : null;
  }

  default boolean isEmpty() {
    return getParametersCount() == 0;
  }
}
