/*
 * PSI view of a variable initializer, which always holds an expression.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;

public interface ThymesVariableInitializer extends ThymeleafPsiCompositeElement {

  @NotNull
  ThymesElExpression getElExpression();

}
