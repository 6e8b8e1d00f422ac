package com.intellij.lang.aspectj.psi;

import com.intellij.aop.AopAdviceType;
import com.intellij.psi.PsiElement;

/**
 * A piece of advice in an aspect: before, after (returning, throwing) or around a pointcut.
 */
public interface AjAdvice extends PsiElement {
  PsiAspect getAspect();

  AopAdviceType getAdviceType();
}
