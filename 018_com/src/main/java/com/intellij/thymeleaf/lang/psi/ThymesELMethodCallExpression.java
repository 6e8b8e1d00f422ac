package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The EL method call expression node of a Thymeleaf expression. */
public interface ThymesELMethodCallExpression extends ThymesElExpression {

  @Nullable
  ThymesParameterList getParameterList();

  @Nullable
  ThymesElExpression getMethod();

  @Nullable
  ThymesElExpression getElExpression();
}
