package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
/** The local variables init expression node of a Thymeleaf expression. */
public interface ThymesLocalVariablesInitExpression extends ThymesElExpression {

  @NotNull
  List<ThymesVariableInitExpression> getVariableInitExpressionList();
}
