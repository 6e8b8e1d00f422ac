// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoStringLiteral extends PsiElement, GoExpression, com.intellij.psi.PsiLanguageInjectionHost {
  /** The `raw` string token, when the literal is one. */
  default PsiElement getRawString() {
    return null;
  }

  /** The "interpreted" string token, when the literal is one. */
  default PsiElement getString() {
    return null;
  }

  /** The literal with the new text; the stand-in tree changes no text. */
  default GoStringLiteral updateText(String text) {
    return this;
  }
}
