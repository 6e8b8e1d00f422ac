package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELExpressionHolder;

/** Gives the variables an expression sees at its top level, besides its page's own; false stops the walk. */
public abstract class ElVariablesProvider {
  public static final ExtensionPointName<ElVariablesProvider> JSP_EL_IMPLICIT_VARIABLES_PROVIDER_EXTENSION_POINT =
    ExtensionPointName.create("com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider");

  public abstract boolean processImplicitVariables(PsiElement element, ELExpressionHolder expressionHolder, ELElementProcessor processor);
}
