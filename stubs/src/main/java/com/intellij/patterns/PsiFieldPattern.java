// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiFieldPattern extends PsiMemberPattern<com.intellij.psi.PsiField, PsiFieldPattern> {
  @Override
  protected Class<?> memberClass() {
    return com.intellij.psi.PsiField.class;
  }
}
