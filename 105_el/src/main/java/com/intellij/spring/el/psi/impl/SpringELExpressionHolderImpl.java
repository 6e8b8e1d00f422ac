package com.intellij.spring.el.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.spring.el.psi.SpringELExpressionHolder;

/** One SpEL fragment: a template {@code #{...}} or {@code ${...}} with its delimiters, or a plain expression. */
public class SpringELExpressionHolderImpl extends ASTWrapperPsiElement implements SpringELExpressionHolder {
  public SpringELExpressionHolderImpl(ASTNode node) {
    super(node);
  }
}
