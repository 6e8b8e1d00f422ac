package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.Nullable;

/** The status variable node of a Thymeleaf expression. */
public interface ThymesStatusVariable extends ThymesElExpression, PsiVariable {
  @Override
  @Nullable
  PsiType getType();

  @Override
  String getName();

}
