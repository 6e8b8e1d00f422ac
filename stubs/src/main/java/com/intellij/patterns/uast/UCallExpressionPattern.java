// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns.uast;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiMethodPattern;
import org.jetbrains.uast.UCallExpression;

public class UCallExpressionPattern implements ElementPattern<UCallExpression> {
  public UCallExpressionPattern withMethodName(String methodName) {
    return this;
  }

  public UCallExpressionPattern withMethodName(ElementPattern<String> methodName) {
    return this;
  }

  public UCallExpressionPattern withAnyResolvedMethod(PsiMethodPattern method) {
    return this;
  }

  public UCallExpressionPattern withReceiver(com.intellij.patterns.ElementPattern<? extends com.intellij.psi.PsiClass> classPattern) {
    return this;
  }
}
