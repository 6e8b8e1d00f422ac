package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An element of a parameter list: a parameter, or a destructuring one. */
public interface JSParameterListElement extends JSParameterItem, JSElement, JSInitializerOwner {
  JSParameterListElement[] EMPTY_ARRAY = new JSParameterListElement[0];

  @Override
  @org.jetbrains.annotations.Nullable String getName();

  @Nullable JSType getJSType();

  /** The written type, null where none is written. */
  default @Nullable com.intellij.psi.PsiElement getTypeElement() {
    return null;
  }

  /** The function whose parameter list holds it. */
  default @Nullable JSFunction getDeclaringFunction() {
    com.intellij.psi.PsiElement list = getParent();
    com.intellij.psi.PsiElement function = list == null ? null : list.getParent();
    return function instanceof JSFunction ? (JSFunction)function : null;
  }
  /** The element that declares it: a parameter's name, a destructuring parameter's pattern. */
  default @Nullable com.intellij.psi.PsiElement getDeclarationElement() {
    return null;
  }
}
