package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;

/**
 * A pointcut expression in an aspect: its text is parsed in the pointcut language when first asked for.
 */
public class AjPointcutExpressionImpl extends LazyParseablePsiElement {
  public AjPointcutExpressionImpl(CharSequence text) {
    super(AspectJElementType.AJ_POINTCUT_EXPRESSION, text);
  }

  @Override
  public String toString() {
    return "AjPointcutExpression";
  }
}
