package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

/** The EL static selection node of a Thymeleaf expression. */
public interface ThymesElStaticSelection extends ThymeleafPsiCompositeElement {

  @Nullable
  ThymesElExpression getElExpression();
}
