/*
 * Wraps another postfix expression condition so that it also requires the Reactor library in the
 * element's project. The name and id are forwarded unchanged, so the wrapper shows and is stored
 * exactly as its delegate would be.
 */
package com.intellij.reactivestreams.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.psi.PsiElement;
import com.intellij.reactivestreams.reactor.util.ReactorLibraryUtil;

import org.jetbrains.annotations.NotNull;

public class ReactorPostfixTemplateCondition<T extends PsiElement> implements PostfixTemplateExpressionCondition<T> {
  private final PostfixTemplateExpressionCondition<? super T> delegate;

  public ReactorPostfixTemplateCondition(@NotNull PostfixTemplateExpressionCondition<? super T> delegate) {
    this.delegate = delegate;
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return delegate.getPresentableName();
  }

  @NotNull
  @Override
  public String getId() {
    return delegate.getId();
  }

  /**
   * Applies only when the project has the Reactor library and the delegate condition holds.
   */
  @Override
  public boolean value(@NotNull T element) {
    // The library check runs first and && short-circuits, so in a project without Reactor the
    // delegate is never evaluated.
    return ReactorLibraryUtil.hasReactorLibrary(element.getProject()) && delegate.value(element);
  }
}
