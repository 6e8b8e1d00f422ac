/*
 * Supplies a fixed set of Reactor postfix templates: wrapping an expression into a Flux or a Mono,
 * and two StepVerifier test variants. The templates are built once per provider, and each holds a
 * reference back to it. Expansion needs no preparation or cleanup, and the copied file is returned
 * unchanged by the pre-check.
 */
package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.frameworks.reactor.template.postfix.templates.ReactorTestPostfixTemplate;
import com.intellij.frameworks.reactor.template.postfix.templates.ReactorToFluxPostfixTemplate;
import com.intellij.frameworks.reactor.template.postfix.templates.ReactorToMonoPostfixTemplate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provides postfix templates to wrap an expression into a Reactive Stream or test it with StepVerifier.
 */
public class ReactorPostfixTemplateProvider implements PostfixTemplateProvider {

  /**
   * The two test templates differ in their tail and example: test closes the call right after
   * expr, while testN inserts a comma and leaves the caret at $END$ for the count, before the
   * closing parenthesis.
   */
  private final Set<PostfixTemplate> myTemplates = ContainerUtil.newHashSet(
    new ReactorToFluxPostfixTemplate(this),
    new ReactorToMonoPostfixTemplate(this),
    new ReactorTestPostfixTemplate(this, "test", ")$END$", "StepVerifier.create(expr)"),
    new ReactorTestPostfixTemplate(this, "testN", ", $END$)", "StepVerifier.create(expr, 10)")
  );

  @NotNull
  @Override
  public Set<PostfixTemplate> getTemplates() {
    // The same set instance is returned on every call.
    return myTemplates;
  }

  @Override
  public boolean isTerminalSymbol(char currentChar) {
    return currentChar == '.';
  }

  @Override
  public void preExpand(@NotNull PsiFile file, @NotNull Editor editor) {

  }

  @Override
  public void afterExpand(@NotNull PsiFile file, @NotNull Editor editor) {

  }

  @NotNull
  @Override
  public PsiFile preCheck(@NotNull PsiFile copyFile, @NotNull Editor realEditor, int currentOffset) {
    return copyFile;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Reactor";
  }

  @NotNull
  @Override
  public String getId() {
    return "reactor-postfix-templates";
  }
}
