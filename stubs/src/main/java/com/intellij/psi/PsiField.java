// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiField extends PsiMember, PsiVariable {
  @Override
  default String getName() {
    return null;
  }
}
