package com.intellij.dsm.model.classes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A matrix node that stands for a code element, which the view hands on for navigation.
 */
public interface DsmPsiNode {
  @Nullable
  PsiElement getElement();
}
