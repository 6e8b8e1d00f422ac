package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.Nullable;

/** The iterable variable node of a Thymeleaf expression. */
public interface ThymesIterableVariable extends ThymesElExpression, PsiVariable {
  @Override
  @Nullable
  PsiType getType();

  @Override
  String getName();

}
