/*
 * Describes a pluggable dialect: the attribute and element processors, expression objects and
 * namespaces it contributes. Implementations are found through the extension point below or built
 * from DOM files.
 */
package com.intellij.thymeleaf.dialects;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;

public interface ThymeleafDialect {
  /**
   * getDialects in ThymeleafDialects reads every registered implementation through this name.
   */
  ExtensionPointName<ThymeleafDialect> EP_NAME = ExtensionPointName.create("com.intellij.thymeleaf.dialect");

  /**
   * Defaults to available in every project; an override can hide a dialect per project.
   */
  default boolean isSupported(@NotNull Project project) {
    return true;
  }

  @NotNull ThymeleafAttributeProcessor[] getAttributeProcessors();

  @NotNull ThymeleafElementProcessor[] getElementProcessors();

  /**
   * Unlike the two processor getters, this and getNamespaces carry no not-null guarantee.
   */
  ThymeleafExpressionObject[] getExpressionObjects();

  String[] getNamespaces();

  default ThymeleafLanguage getLanguage(){
    return ThymeleafLanguage.EXPRESSIONS;
  }
}
