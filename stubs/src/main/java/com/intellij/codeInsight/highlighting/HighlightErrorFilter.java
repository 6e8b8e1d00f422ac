// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiErrorElement;

public abstract class HighlightErrorFilter {
  public abstract boolean shouldHighlightErrorElement(PsiErrorElement element);
}
