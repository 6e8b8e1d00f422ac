// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class PsiJavaPatterns {
  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }
}
