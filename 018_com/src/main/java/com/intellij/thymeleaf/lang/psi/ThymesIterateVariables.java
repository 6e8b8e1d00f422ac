package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
/** The iterate variables node of a Thymeleaf expression. */
public interface ThymesIterateVariables extends ThymeleafPsiCompositeElement {

  @NotNull
  List<ThymesElExpression> getElExpressionList();
}
