// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class CodeInsightUtilCore {
  /** The outermost element of the class that covers exactly the range, or null. */
  public static PsiElement findElementInRange(PsiFile file, int startOffset, int endOffset, Class<? extends PsiElement> klass,
                                              Language language) {
    PsiElement found = null;
    for (PsiElement e = file.findElementAt(startOffset); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      TextRange range = e.getTextRange();
      if (range.getStartOffset() != startOffset || range.getEndOffset() > endOffset) break;
      if (range.getEndOffset() == endOffset && klass.isInstance(e)) found = e;
    }
    return found;
  }
}
