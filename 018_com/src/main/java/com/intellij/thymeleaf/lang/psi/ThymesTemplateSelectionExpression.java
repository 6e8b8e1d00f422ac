/*
 * PSI view of a template selection expression whose selector part may be written in several
 * syntaxes.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesTemplateSelectionExpression extends ThymesElExpression {

  /**
   * Each getter returns null when that form is absent, so callers check each selector kind in
   * turn.
   */
  @Nullable
  ThymesElExpression getElExpression();

  @Nullable
  ThymesLiteralSubstitutions getLiteralSubstitutions();

  @Nullable
  ThymesTemplateJQuerySelector getTemplateJQuerySelector();

  @Nullable
  ThymesTemplateSelector getTemplateSelector();

  @Nullable
  ThymesTemplateXPathNode getTemplateXPathNode();

  @Nullable
  ThymesTemplateXPathSelector getTemplateXPathSelector();

}
