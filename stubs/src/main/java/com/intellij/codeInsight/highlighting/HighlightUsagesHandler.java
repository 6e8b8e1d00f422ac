// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;

/** Highlights the usages of the element at the caret. */
public class HighlightUsagesHandler {
  /** The range in the file of the element's name, or null where it has no name identifier. */
  public static TextRange getNameIdentifierRange(PsiFile file, PsiElement element) {
    PsiElement identifier = element instanceof PsiNameIdentifierOwner owner ? owner.getNameIdentifier() : null;
    return identifier == null ? null : identifier.getTextRange();
  }
}
