package com.intellij.thymeleaf.lang.support.beans;

import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;

import org.jetbrains.annotations.NotNull;

/** A variable of a Thymeleaf expression that offers declarations of its own to a qualified name after it. */
public interface ThymeleafExpressionVariable extends PsiVariable {
  boolean processDeclarations(@NotNull ThymeleafElementProcessor processor);
}
