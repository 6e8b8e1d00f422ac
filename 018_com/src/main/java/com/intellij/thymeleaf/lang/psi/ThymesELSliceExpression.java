package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The EL slice expression node of a Thymeleaf expression. */
public interface ThymesELSliceExpression extends ThymesElExpression {

  @Nullable
  ThymesElExpression getFrom();
}
