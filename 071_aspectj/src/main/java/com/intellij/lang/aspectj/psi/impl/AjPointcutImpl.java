package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The element of a named pointcut of an aspect.
 */
public class AjPointcutImpl extends ASTWrapperPsiElement {
  public AjPointcutImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "AjPointcut";
  }
}
