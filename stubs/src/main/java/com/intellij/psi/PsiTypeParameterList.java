// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiTypeParameterList extends PsiElement {
  default PsiTypeParameter[] getTypeParameters() {
    return java.util.Arrays.stream(getChildren()).filter(PsiTypeParameter.class::isInstance).toArray(PsiTypeParameter[]::new);
  }
}
