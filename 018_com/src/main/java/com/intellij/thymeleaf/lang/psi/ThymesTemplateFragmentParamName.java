/*
 * PSI view of one template fragment parameter, which may carry a name, an initializer or an
 * expression.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesTemplateFragmentParamName extends ThymeleafPsiCompositeElement {

  @Nullable
  ThymesElExpression getElExpression();

  @Nullable
  ThymesTemplateParamName getTemplateParamName();

  @Nullable
  ThymesVariableInitializer getVariableInitializer();

}
