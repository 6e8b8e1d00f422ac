package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The EL select expression node of a Thymeleaf expression. */
public interface ThymesELSelectExpression extends ThymesElExpression {

  @Nullable
  ThymesElExpression getField();

  @Nullable
  ThymesElExpression getFrom();
}
