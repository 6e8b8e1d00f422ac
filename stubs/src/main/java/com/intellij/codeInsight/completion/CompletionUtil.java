// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class CompletionUtil {
  /** The element of the original file; the stand-in completes in the file itself, so it is the element. */
  public static <T extends com.intellij.psi.PsiElement> T getOriginalOrSelf(T element) {
    return element;
  }
}
