// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiMethod extends PsiMember {

  default PsiType getReturnType() {
    return null;
  }

  default boolean isDeprecated() {
    return false;
  }

  default PsiParameterList getParameterList() {
    return null;
  }

  default boolean hasParameters() {
    return false;
  }
}
