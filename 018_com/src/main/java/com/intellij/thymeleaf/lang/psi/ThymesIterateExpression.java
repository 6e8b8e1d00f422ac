package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The iterate expression node of a Thymeleaf expression. */
public interface ThymesIterateExpression extends ThymesElExpression {

  @Nullable
  ThymesIterateVariables getIterateVariables();

  @Nullable
  ThymesElExpression getElExpression();
}
