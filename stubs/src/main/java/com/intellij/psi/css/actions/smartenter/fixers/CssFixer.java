// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.actions.smartenter.fixers;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public interface CssFixer {

  default boolean isApplicable(PsiElement psiElement) {
    return false;
  }

  default boolean apply(Editor editor, PsiElement psiElement) {
    return false;
  }

  default PsiElement getElementToReformat(PsiElement psiElement) {
    return null;
  }
}
