/*
 * Provides the built-in toFlux postfix template, which wraps a non-void expression (other than a
 * lambda or array initializer) in a Flux factory call. The factory name is not fixed. On each
 * expansion, addTemplateVariables logs a usage event and then fills FLUX_FACTORY with a name
 * chosen from the expression's type.
 */
package com.intellij.reactivestreams.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaPostfixTemplateCondition;
import com.intellij.reactivestreams.reactor.template.postfix.ReactorNonVoidExpressionCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.reactivestreams.reactor.template.postfix.ReactorTemplatesUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ReactorToFluxPostfixTemplate extends JavaEditablePostfixTemplate {
  public ReactorToFluxPostfixTemplate(@NotNull ReactorPostfixTemplateProvider provider) {
    super("toFlux", "reactor.core.publisher.Flux.$FLUX_FACTORY$($EXPR$)$END$", "Flux.from*/just(iter)",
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
    // The last argument is false, so the caret is not forced to stop on the inserted factory name.
    template.addVariable("FLUX_FACTORY", new TextExpression(getFluxFactory(element)), false);
  }

  @NotNull
  private static String getFluxFactory(@NotNull PsiElement element) {
    // The checks run in order and the first match wins. For example, an ArrayList matches Iterable
    // and gets fromIterable before any later branch is tried.
    PsiType type = element instanceof PsiExpression ? ((PsiExpression)element).getType() : null;
    if (InheritanceUtil.isInheritor(type, "java.lang.Iterable")) {
      return "fromIterable";
    }
    if (InheritanceUtil.isInheritor(type, "java.lang.Throwable")) {
      return "error";
    }
    if (InheritanceUtil.isInheritor(type, "org.reactivestreams.Publisher")){
      return "from";
    }
    // Only object arrays take fromArray. An int[] matches none of the later checks and is wrapped
    // whole with just.
    if (type instanceof PsiArrayType && !(((PsiArrayType) type).getComponentType() instanceof PsiPrimitiveType)) {
      return "fromArray";
    }
    if (InheritanceUtil.isInheritor(type, "java.util.stream.Stream")) {
      return "fromStream";
    }
    // A Supplier of Stream, or a method reference that fits one, also maps to fromStream.
    if (ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("java.util.stream.Stream"))) {
      return "fromStream";
    }
    if (ReactorTemplatesUtil.isAcceptable(element, type, ReactorTemplatesUtil.buildSupplier("org.reactivestreams.Publisher"))) {
      return "defer";
    }
    // A Function from Context to Publisher gets deferWithContext. Anything still unmatched is
    // emitted as a single value with just.
    if (ReactorTemplatesUtil.isAcceptable(element, type,
                                          ReactorTemplatesUtil.buildFunction("reactor.util.context.Context",
                                                                         "org.reactivestreams.Publisher"))) {
      return "deferWithContext";
    }
    return "just";
  }
}
