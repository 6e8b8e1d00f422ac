/*
 * Builds the implicit EL variables for Spring Integration expressions: a headers variable of its
 * own HeadersVariable type, and a variable named "payload" typed with the caller's type, both
 * bound to the given context element.
 */
package com.intellij.spring.integration.injection.el;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

class SpringIntegrationELImplicitVariableFactoryImpl implements SpringIntegrationELImplicitVariableFactory {

  @Override
  @NotNull
  public PsiVariable createHeadersVariable(@NotNull PsiElement context) {
    return new HeadersVariable(context);
  }

  @Override
  @NotNull
  public PsiVariable createPayloadVariable(@NotNull PsiElement context, @NotNull PsiType type) {
    return new SpringIntegrationImplicitVariable(context, "payload", type);
  }
}
