package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/**
 * An element of JavaScript code.
 */
public interface JSElement extends PsiElement {
  JSElement[] EMPTY_ARRAY = new JSElement[0];
  com.intellij.util.ArrayFactory<JSElement> ARRAY_FACTORY = JSElement[]::new;

  /** The element's name, null where it has none (an expression, a statement). */
  default @org.jetbrains.annotations.Nullable String getName() {
    return null;
  }
}
