// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class CompletionParameters {

  public int getInvocationCount() {
    return 0;
  }

  /** Whether the completion popped up by itself as the user typed, rather than on the user's call. */
  public boolean isAutoPopup() {
    return getInvocationCount() == 0;
  }

  public com.intellij.psi.PsiElement getOriginalPosition() {
    return null;
  }

  public com.intellij.psi.PsiElement getPosition() {
    return null;
  }

  public com.intellij.psi.PsiFile getOriginalFile() {
    return null;
  }

  public com.intellij.openapi.editor.Editor getEditor() {
    return null;
  }

  /** Whether completion was called a second time in a row, to offer more than the first time. */
  public boolean isExtendedCompletion() {
    return getInvocationCount() > 1;
  }

  public CompletionType getCompletionType() {
    return CompletionType.BASIC;
  }

  public int getOffset() {
    return 0;
  }
}
