// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

/** A provider that opens some of its links itself. */
public interface ExternalDocumentationHandler {
  default boolean handleExternal(PsiElement element, PsiElement originalElement) {
    return false;
  }

  default boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context) {
    return false;
  }

  default boolean canHandleExternal(PsiElement element, PsiElement originalElement) {
    return false;
  }
}
