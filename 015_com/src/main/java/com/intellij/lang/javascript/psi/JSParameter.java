package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A parameter of a function. */
public interface JSParameter extends JSVariable, JSParameterListElement {
  com.intellij.util.ArrayFactory<JSParameter> ARRAY_FACTORY = JSParameter[]::new;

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

  /** Whether its type is a rest one, as the decorator sees it. */
  boolean isDecoratorRest();

  /** Always true: seen in its function only. */
  boolean isLocal();
}
