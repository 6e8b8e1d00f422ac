/*
 * Provides the built-in toFlux postfix template, which turns a non-void expression into a Flux
 * factory call. When the template expands, addTemplateVariables fills FLUX_FACTORY with a method
 * name picked from the expression's type. The fixed text then places the expression as that
 * method's only argument. The first matching rule in an ordered chain wins, and just is the
 * fallback.
 */
package com.intellij.frameworks.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaPostfixTemplateCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorNonVoidExpressionCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;

import java.util.Collections;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.buildFunction;
import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.buildSupplier;
import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.isAcceptable;
import static com.intellij.psi.util.InheritanceUtil.isInheritor;

public class ReactorToFluxPostfixTemplate extends JavaEditablePostfixTemplate {

  public ReactorToFluxPostfixTemplate(@NotNull ReactorPostfixTemplateProvider provider) {
    // $END$ leaves the caret after the closing parenthesis, and the example string is what the
    // template list shows.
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
    // The factory name is computed once from the element when the template expands.
    template.addVariable("FLUX_FACTORY", new TextExpression(getFluxFactory(element)), false);
  }

  @NotNull
  private static String getFluxFactory(@NotNull PsiElement element) {
    // Non-expression elements get a null type, which isAssignable rejects.
    PsiType type = element instanceof PsiExpression ? ((PsiExpression) element).getType() : null;
    // Iterable is tested before Publisher, so a type implementing both uses fromIterable; for
    // example, a List<String> named list becomes Flux.fromIterable(list).
    if (isInheritor(type, Iterable.class.getCanonicalName())) {
      return "fromIterable";
    }
    else if (isInheritor(type, Throwable.class.getCanonicalName())) {
      return "error";
    }
    else if (isInheritor(type, "org.reactivestreams.Publisher")) {
      return "from";
    }
    else if (type instanceof PsiArrayType && !(((PsiArrayType)type).getComponentType() instanceof PsiPrimitiveType)) {
      return "fromArray";
    }
    else if (isInheritor(type, Stream.class.getCanonicalName())) {
      return "fromStream";
    }
    else if (isAcceptable(element, type, buildSupplier(Stream.class.getCanonicalName()))) {
      return "fromStream";
    }
    else if (isAcceptable(element, type, buildSupplier("org.reactivestreams.Publisher"))) {
      return "defer";
    }
    else if (isAcceptable(element, type, buildFunction("reactor.util.context.Context", "org.reactivestreams.Publisher"))){
      return "deferWithContext";
    }
    else {
      // Anything else, such as a String or an int[], is emitted as a single item.
      return "just";
    }
  }
}
