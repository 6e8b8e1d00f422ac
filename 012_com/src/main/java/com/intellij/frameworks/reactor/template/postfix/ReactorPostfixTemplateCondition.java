/*
 * Wraps another postfix condition and adds the requirement that the project has the Reactor
 * library. The name and id are forwarded, so the wrapper presents itself as the delegate.
 */
package com.intellij.frameworks.reactor.template.postfix;

import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.frameworks.reactor.util.ReactorLibraryUtil;
import com.intellij.psi.PsiElement;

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

  @Override
  public boolean value(@NotNull T t) {
    // The library check short-circuits, so the delegate is evaluated only in Reactor projects.
    return ReactorLibraryUtil.hasReactorLibrary(t.getProject()) && delegate.value(t);
  }
}
