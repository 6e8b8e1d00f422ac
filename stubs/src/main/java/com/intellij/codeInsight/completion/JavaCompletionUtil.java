// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiType;

public class JavaCompletionUtil {
  /** The types expected at the completion place; null where the stand-in cannot tell. */
  public static PsiType[] getExpectedTypes(CompletionParameters parameters) {
    return null;
  }
}
