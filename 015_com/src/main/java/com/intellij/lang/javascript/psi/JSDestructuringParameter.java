package com.intellij.lang.javascript.psi;

/**
 * A parameter written as a pattern: function f({a, b}) or catch ([e]).
 */
public interface JSDestructuringParameter extends JSInitializerOwner, JSParameterListElement {
  /** Its pattern; null where it is missing. */
  JSDestructuringContainer getTarget();

  /** The function whose parameter list holds it; null for a catch's. */
  default @org.jetbrains.annotations.Nullable JSFunction getDeclaringFunction() {
    com.intellij.psi.PsiElement list = getParent();
    com.intellij.psi.PsiElement function = list == null ? null : list.getParent();
    return function instanceof JSFunction ? (JSFunction)function : null;
  }
}
