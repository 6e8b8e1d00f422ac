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

  /** The literal with the new text; the text is not changed here. */
  default GoStringLiteral updateText(String text) {
    return this;
  }
}
