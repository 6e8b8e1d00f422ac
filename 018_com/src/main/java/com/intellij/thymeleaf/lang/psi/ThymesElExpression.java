package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

/** An expression node of a Thymeleaf expression; its type is the Java type it evaluates to, where known. */
public interface ThymesElExpression extends ThymeleafPsiCompositeElement {
  @Nullable
  PsiType getType();
}
