// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.unwrap;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;

public class ScopeHighlighter {
  /** An element's own range. */
  public static final NotNullFunction<PsiElement, TextRange> NATURAL_RANGER = PsiElement::getTextRange;
}
