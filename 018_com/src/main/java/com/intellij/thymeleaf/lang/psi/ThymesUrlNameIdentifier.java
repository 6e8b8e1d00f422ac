/*
 * PSI view of a URL name part, optionally holding an expression.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesUrlNameIdentifier extends ThymeleafPsiCompositeElement {

  @Nullable
  ThymesElExpression getElExpression();

}
