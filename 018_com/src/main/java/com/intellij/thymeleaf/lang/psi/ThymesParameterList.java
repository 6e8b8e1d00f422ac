package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
/** The parameter list node of a Thymeleaf expression. */
public interface ThymesParameterList extends ThymeleafPsiCompositeElement {

  @NotNull
  List<ThymesElExpression> getElExpressionList();
}
