// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.findUsages;

import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.psi.PsiElement;

public interface FindUsagesProvider {
  default WordsScanner getWordsScanner() {
    return null;
  }

  boolean canFindUsagesFor(PsiElement psiElement);

  default String getHelpId(PsiElement psiElement) {
    return null;
  }

  /**
   * These three give empty strings here; the platform declares them abstract.
   */
  default String getType(PsiElement element) {
    return "";
  }

  default String getDescriptiveName(PsiElement element) {
    return "";
  }

  default String getNodeText(PsiElement element, boolean useFullName) {
    return "";
  }
}
