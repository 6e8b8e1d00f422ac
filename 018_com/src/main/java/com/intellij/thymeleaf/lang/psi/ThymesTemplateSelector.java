/*
 * Template selector node, which offers three optional children: an EL expression, literal
 * substitutions and a path template selector. Any of the three may be null.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
/** The template selector node of a Thymeleaf expression. */
public interface ThymesTemplateSelector extends ThymeleafPsiCompositeElement {

  @Nullable
  ThymesElExpression getElExpression();

  @Nullable
  ThymesLiteralSubstitutions getLiteralSubstitutions();

  @Nullable
  ThymesPathTemplateSelector getPathTemplateSelector();
}
