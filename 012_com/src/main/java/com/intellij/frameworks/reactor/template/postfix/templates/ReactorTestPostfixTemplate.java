/*
 * Defines a built-in Java postfix template that wraps an expression in
 * reactor.test.StepVerifier.create(...). It applies only when the expression matches Mono or Flux
 * by qualified name. Each instance takes its name, example and template tail from the caller, so
 * one class serves several variants.
 */
package com.intellij.frameworks.reactor.template.postfix.templates;

import com.intellij.codeInsight.template.postfix.templates.editable.JavaEditablePostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.editable.JavaPostfixTemplateExpressionCondition;
import com.intellij.frameworks.reactor.template.postfix.ReactorJavaTestPostfixTemplateConditionImpl;
import com.intellij.frameworks.reactor.template.postfix.ReactorPostfixTemplateProvider;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class ReactorTestPostfixTemplate extends JavaEditablePostfixTemplate {

  public ReactorTestPostfixTemplate(@NotNull ReactorPostfixTemplateProvider provider,
                                    @NotNull String templateName,
                                    @NotNull String templateEnd,
                                    @NotNull String templateExample) {
    // templateEnd is appended right after $EXPR$, so it must supply the closing parenthesis of
    // create and anything chained after it.
    super(templateName,  "reactor.test.StepVerifier.create($EXPR$" + templateEnd, templateExample,
          ContainerUtil.newHashSet(
            new ReactorJavaTestPostfixTemplateConditionImpl(new JavaPostfixTemplateExpressionCondition.JavaPostfixTemplateExpressionFqnCondition("reactor.core.publisher.Mono")),
            new ReactorJavaTestPostfixTemplateConditionImpl(new JavaPostfixTemplateExpressionCondition.JavaPostfixTemplateExpressionFqnCondition("reactor.core.publisher.Flux"))),
          LanguageLevel.JDK_1_8, true, provider);
  }

  @Override
  public boolean isBuiltin() {
    // Marks the template as shipped with the plugin rather than defined by the user.
    return true;
  }
}
