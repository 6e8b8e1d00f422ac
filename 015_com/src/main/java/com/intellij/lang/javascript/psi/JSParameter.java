package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A parameter of a function. */
public interface JSParameter extends JSVariable, JSParameterListElement {
  @Nullable JSFunction getDeclaringFunction();

  @Override
  @Nullable JSType getJSType();

  @Override
  @Nullable String getName();

  @Override
  @Nullable JSParameterTypeDecorator getTypeDecorator();

  @Override
  @Nullable com.intellij.psi.PsiElement getTypeElement();

  @Override
  boolean isOptional();
}
