package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The selections expression node of a Thymeleaf expression. */
public interface ThymesSelectionsExpression extends ThymesElExpression {

  @Nullable
  ThymesElExpression getElExpression();
}
