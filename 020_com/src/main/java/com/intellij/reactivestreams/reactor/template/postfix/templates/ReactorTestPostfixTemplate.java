/*
 * Defines a built-in postfix template that wraps the expression in a StepVerifier.create call. The
 * caller supplies the template name, the text that finishes the call and the example shown to
 * users. It is offered for expressions matched by either of two conditions, one built on the Mono
 * type name and one on the Flux type name, at Java 8 or later. Expansion adds no template
 * variables; it only logs a usage event.
 */
package com.intellij.reactivestreams.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaPostfixTemplateExpressionCondition;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaTestPostfixTemplateConditionImpl;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.reactivestreams.reactor.template.postfix.ReactorTemplatesUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class ReactorTestPostfixTemplate extends JavaEditablePostfixTemplate {
  public ReactorTestPostfixTemplate(@NotNull ReactorPostfixTemplateProvider provider,
                                    @NotNull String templateName,
                                    @NotNull String templateEnd,
                                    @NotNull String templateExample) {
    super(
      templateName,
      "reactor.test.StepVerifier.create($EXPR$" + templateEnd,
      templateExample,
      ContainerUtil.newHashSet(
        new ReactorJavaTestPostfixTemplateConditionImpl(
          new JavaPostfixTemplateExpressionCondition.JavaPostfixTemplateExpressionFqnCondition("reactor.core.publisher.Mono")
        ),
        new ReactorJavaTestPostfixTemplateConditionImpl(
          new JavaPostfixTemplateExpressionCondition.JavaPostfixTemplateExpressionFqnCondition("reactor.core.publisher.Flux")
        )
      ),
      LanguageLevel.JDK_1_8,
      true,
      provider
    );
  }

  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull Template template) {
    // No variables are registered, so the template text is expanded as given.
    ReactorTemplatesUtil.countPostfixCompletionUsage(element);
  }

  @Override
  public boolean isBuiltin() {
    return true;
  }
}
