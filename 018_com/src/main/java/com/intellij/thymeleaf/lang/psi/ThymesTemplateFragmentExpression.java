package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
/** The template fragment expression node of a Thymeleaf expression. */
public interface ThymesTemplateFragmentExpression extends ThymesElExpression {

  @NotNull
  List<ThymesTemplateFragmentParamName> getTemplateFragmentParamNameList();
}
