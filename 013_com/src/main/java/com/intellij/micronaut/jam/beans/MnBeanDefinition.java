package com.intellij.micronaut.jam.beans;

import com.intellij.psi.PsiElement;

/** A Micronaut bean as the beans model sees it: the element that defines it. */
public interface MnBeanDefinition {
  PsiElement getDefiningPsiElement();
}
