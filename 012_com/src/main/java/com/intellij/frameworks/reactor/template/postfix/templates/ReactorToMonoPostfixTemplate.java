/*
 * Provides the built-in toMono postfix template, which wraps a non-void expression in a Mono
 * factory call chosen from its type. addTemplateVariables resolves MONO_FACTORY when the template
 * expands. getMonoFactory walks an ordered list of type and functional-interface checks, where the
 * first match decides and just is the fallback.
 */
package com.intellij.frameworks.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaPostfixTemplateCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorNonVoidExpressionCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiType;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;

import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.buildFunction;
import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.buildSupplier;
import static com.intellij.frameworks.reactor.template.postfix.ReactorTemplatesUtil.isAcceptable;
import static com.intellij.psi.util.InheritanceUtil.isInheritor;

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
    // The factory name is computed once from the element at expansion time.
    template.addVariable("MONO_FACTORY", new TextExpression(getMonoFactory(element)), false);
  }

  @NotNull
  private static String getMonoFactory(@NotNull PsiElement element) {
    // A non-expression element gets a null type, which isAssignable treats as not assignable.
    PsiType type = element instanceof PsiExpression ? ((PsiExpression) element).getType(): null;
    // Throwable is checked first, so an exception ex becomes Mono.error(ex) even if it also
    // implements another listed type.
    if (isInheritor(type,Throwable.class.getCanonicalName())) {
      return "error";
    } else if (isInheritor(type, "org.reactivestreams.Publisher")) {
      return "from";
    }
    else if (isInheritor(type, CompletableFuture.class.getCanonicalName()) ||
             isAcceptable(element, type, buildSupplier(CompletableFuture.class.getCanonicalName()))) {
      return "fromFuture";
    }
    else if (isInheritor(type, CompletionStage.class.getCanonicalName()) ||
             isAcceptable(element, type, buildSupplier(CompletionStage.class.getCanonicalName()))) {
      return "fromCompletionStage";
    }
    else if (isAcceptable(element, type, buildSupplier("reactor.core.publisher.Mono"))) {
      return "defer";
    }
    else if (isAcceptable(element, type, buildFunction("reactor.util.context.Context", "reactor.core.publisher.Mono"))) {
      return "deferWithContext";
    }
    else if (isAcceptable(element, type, buildSupplier("org.reactivestreams.Publisher"))) {
      return "fromSupplier";
    }
    else if (isAcceptable(element, type, buildSupplier(null))) {
      return "fromSupplier";
    }
    else if (isAcceptable(element, type, Callable.class.getCanonicalName())) {
      return "fromCallable";
    }
    else {
      // Any other value, for example a String s, becomes Mono.just(s).
      return "just";
    }
  }
}
