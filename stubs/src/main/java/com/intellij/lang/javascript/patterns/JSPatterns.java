// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.javascript.patterns;

import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;

public class JSPatterns {
  public static PsiElementPattern<PsiElement> jsLiteralExpression() {
    return new PsiElementPattern<>();
  }

  public static PsiElementPattern<PsiElement> jsArgument(String methodName, int argumentIndex, int argumentCount) {
    return new PsiElementPattern<>();
  }
}
