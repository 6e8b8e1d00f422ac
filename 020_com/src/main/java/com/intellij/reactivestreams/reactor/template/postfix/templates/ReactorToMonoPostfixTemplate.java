/*
 * Provides the built-in toMono postfix template, which wraps a non-void expression (other than a
 * lambda or array initializer) in a Mono factory call. On each expansion it logs a usage event and
 * fills MONO_FACTORY with a name chosen from the expression's type. getMonoFactory tries its
 * checks in a fixed order, returns the first match and falls back to just.
 */
package com.intellij.reactivestreams.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaPostfixTemplateCondition;
import com.intellij.reactivestreams.reactor.template.postfix.ReactorNonVoidExpressionCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.reactivestreams.reactor.template.postfix.ReactorTemplatesUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ReactorToMonoPostfixTemplate extends JavaEditablePostfixTemplate {
  public ReactorToMonoPostfixTemplate(@NotNull ReactorPostfixTemplateProvider provider) {
    super("toMono", "reactor.core.publisher.Mono.$MONO_FACTORY$($EXPR$)$END$", "Mono.from*/just(expr)",
          Collections.singleton(new ReactorJavaPostfixTemplateCondition(new ReactorNonVoidExpressionCondition())),
          LanguageLevel.JDK_1_8, false, provider);
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }

  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
    ReactorTemplatesUtil.countPostfixCompletionUsage(element);
    // The last argument is false, so the caret is not forced to stop on the chosen factory name.
    template.addVariable("MONO_FACTORY", new TextExpression(getMonoFactory(element)), false);
  }

  @NotNull
  private static String getMonoFactory(@NotNull PsiElement element) {
    // Unlike toFlux, there is no Iterable, array or Stream branch, so a List is wrapped whole with
    // just.
    PsiType type = element instanceof PsiExpression ? ((PsiExpression)element).getType() : null;
    if (InheritanceUtil.isInheritor(type, "java.lang.Throwable")) {
      return "error";
    }
    if (InheritanceUtil.isInheritor(type, "org.reactivestreams.Publisher")){
      return "from";
    }
    // Each future branch accepts either the value itself or a supplier of it. CompletableFuture is
    // tested before CompletionStage because it also implements CompletionStage, so it gets
    // fromFuture.
    if (InheritanceUtil.isInheritor(type, "java.util.concurrent.CompletableFuture") ||
        ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("java.util.concurrent.CompletableFuture"))) {
      return "fromFuture";
    }
    if (InheritanceUtil.isInheritor(type, "java.util.concurrent.CompletionStage") ||
        ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("java.util.concurrent.CompletionStage"))) {
      return "fromCompletionStage";
    }
    // A Supplier of Mono is tested before a Supplier of Publisher, so Mono suppliers get defer and
    // not fromSupplier.
    if (ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("reactor.core.publisher.Mono"))) {
      return "defer";
    }
    // A Function from Context to Mono gets deferWithContext. A Function from Context to Flux does
    // not match here and ends at just.
    if (ReactorTemplatesUtil.isAcceptable(element, type,
                                          ReactorTemplatesUtil.buildFunction("reactor.util.context.Context",
                                                                         "reactor.core.publisher.Mono"))) {
      return "deferWithContext";
    }
    // A Supplier of a non-Mono Publisher, such as Flux, maps to fromSupplier. The raw-Supplier
    // check below then catches every other supplier; a Supplier of String, for example, also gets
    // fromSupplier.
    if (ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("org.reactivestreams.Publisher"))) {
      return "fromSupplier";
    }
    if (ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier(null))) {
      return "fromSupplier";
    }
    // A Callable value, or a method reference that fits one, gets fromCallable only after every
    // Supplier form has failed. All remaining types fall to just.
    if (ReactorTemplatesUtil.isAcceptable(element, type, "java.util.concurrent.Callable")) {
      return "fromCallable";
    }
    return "just";
  }
}
