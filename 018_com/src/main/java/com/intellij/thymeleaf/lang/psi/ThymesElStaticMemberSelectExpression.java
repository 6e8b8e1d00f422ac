package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The EL static member select expression node of a Thymeleaf expression. */
public interface ThymesElStaticMemberSelectExpression extends ThymesElExpression {

  @Nullable
  ThymesElStaticSelection getElStaticSelection();
}
