package com.intellij.plugins.intelliLang.inject;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Injects the language that a comment before a literal or its concatenation names ({@code // language=SQL}): the JavaScript
 * support finds comment injections itself rather than through the default comment injector.
 */
public class JSCommentInjector extends JSInjectorBase {
  @Nullable
  @Override
  protected BaseInjection getInjection(@NotNull PsiLanguageInjectionHost context, @NotNull PsiElement topElement) {
    return JSLanguageInjectionSupport.getInstance().findCommentInjection(topElement, null);
  }
}
