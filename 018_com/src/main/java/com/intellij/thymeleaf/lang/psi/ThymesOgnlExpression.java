package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The ognl expression node of a Thymeleaf expression. */
public interface ThymesOgnlExpression extends ThymesElExpression {

  @Nullable
  ThymesElExpression getElExpression();
}
