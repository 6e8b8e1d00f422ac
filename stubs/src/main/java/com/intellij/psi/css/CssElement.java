// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.navigation.ItemPresentation;

import com.intellij.lang.Language;

public interface CssElement extends com.intellij.psi.PsiElement {

  static Language getLanguageOf(com.intellij.psi.css.CssBlock p0) {
    return null;
  }

  default boolean isEqualTo(Object o) {
    return false;
  }

  default ItemPresentation getPresentation() {
    return null;
  }
}
