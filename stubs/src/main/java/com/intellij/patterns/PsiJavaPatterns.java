// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiJavaPatterns {
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }
}
