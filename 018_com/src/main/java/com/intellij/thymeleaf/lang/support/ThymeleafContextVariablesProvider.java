/*
 * Base for plug-in providers of the variables, and optionally the methods, that an unqualified
 * name in a Thymeleaf expression can refer to at a given element. Implementations are registered
 * under EP_NAME; each must supply variables, while methods default to none.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

/** Gives the variables (and methods) that an unqualified name in a Thymeleaf expression may refer to. */
public abstract class ThymeleafContextVariablesProvider {
  /**
   * Implementations are registered under this id and looked up through this constant.
   */
  public static final ExtensionPointName<ThymeleafContextVariablesProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.thymeleaf.contextVariablesProvider");

  /**
   * Subclasses must return a non-null collection for the element that sits at the place of the
   * expression, and an empty one when they have nothing.
   */
  @NotNull
  public abstract Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement);

  @NotNull
  public Collection<PsiMethod> getContextMethods(@NotNull PsiElement contextElement) {
    // The default is an immutable empty list, so providers that give only variables need not
    // override this, and callers must not add to the result.
    return Collections.emptyList();
  }
}
