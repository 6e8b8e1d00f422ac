package com.selradex.formatter;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class GoInsertMissingCommaPostFormatProcessor {
  /** True when no comma stands between the last element and the closing token. */
  public static boolean isMissingTrailingComma(PsiElement lastElement, PsiElement closingToken) {
    if (lastElement == null) return false;
    for (PsiElement e = lastElement.getNextSibling(); e != null && e != closingToken; e = e.getNextSibling()) {
      if (!(e instanceof PsiWhiteSpace) && e.textMatches(",")) return false;
    }
    return true;
  }
}
