// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util.duplicates;

public class ExtractableExpressionPart {
  private final com.intellij.psi.PsiExpression myUsage;

  public ExtractableExpressionPart(com.intellij.psi.PsiExpression usage) {
    myUsage = usage;
  }

  public com.intellij.psi.PsiExpression getUsage() {
    return myUsage;
  }
}
