package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The spring el types expression node of a Thymeleaf expression. */
public interface ThymesSpringElTypesExpression extends ThymesElExpression {

  @Nullable
  ThymesElExpression getElExpression();
}
