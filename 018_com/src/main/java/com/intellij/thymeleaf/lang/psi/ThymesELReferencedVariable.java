package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The EL referenced variable node of a Thymeleaf expression. */
public interface ThymesELReferencedVariable extends ThymesElExpression {

  @Nullable
  ThymesElExpression getELVariable();
}
