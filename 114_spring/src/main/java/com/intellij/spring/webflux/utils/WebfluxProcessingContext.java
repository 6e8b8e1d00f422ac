/*
 * Carries the module, the search scope and an optional controller definition scope through the
 * WebFlux mapping search. The with-methods change the object in place and return it. Code that
 * narrows the scope for a nested search therefore copies it first with createFrom, so the caller's
 * context stays unchanged.
 */
package com.intellij.spring.webflux.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class WebfluxProcessingContext {
  @NotNull Module module;
  /**
   * When this is null, the request-method predicate search reports nothing.
   */
  @Nullable SearchScope searchScope;
  @Nullable PsiElement controllerDefinitionScope;

  private WebfluxProcessingContext(@NotNull Module module) {
    this.module = module;
  }

  public WebfluxProcessingContext withScope(@Nullable SearchScope searchScope) {
    this.searchScope = searchScope;
    return this;
  }

  public WebfluxProcessingContext withControllerDefinitionScope(@Nullable PsiElement psiElement) {
    this.controllerDefinitionScope = psiElement;
    return this;
  }

  public static WebfluxProcessingContext create(@NotNull Module module) {
    return new WebfluxProcessingContext(module);
  }

  public static WebfluxProcessingContext createFrom(WebfluxProcessingContext context) {
    return create(context.module).withScope(context.searchScope).withControllerDefinitionScope(context.controllerDefinitionScope);
  }
}
