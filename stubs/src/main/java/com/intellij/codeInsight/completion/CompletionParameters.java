// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class CompletionParameters {

  public int getInvocationCount() {
    return 0;
  }

  public com.intellij.psi.PsiElement getOriginalPosition() {
    return null;
  }

  public int getOffset() {
    return 0;
  }
}
