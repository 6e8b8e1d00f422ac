package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;
/** The path template selector node of a Thymeleaf expression. */
public interface ThymesPathTemplateSelector extends ThymeleafPsiCompositeElement {

  @NotNull
  List<ThymesTemplateName> getTemplateNameList();
}
