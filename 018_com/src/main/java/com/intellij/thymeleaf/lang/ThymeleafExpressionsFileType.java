/*
 * Defines one file type per Thymeleaf expression language, each a shared constant wrapping the
 * matching ThymeleafLanguage instance. All five report the same name, description, default
 * extension and icon. They differ only in the language they carry, and
 * ThymeleafLanguage.getAssociatedFileType maps each language back to its constant.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.ThymeleafIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ThymeleafExpressionsFileType extends LanguageFileType {

  public static final ThymeleafExpressionsFileType EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.EXPRESSIONS);
  public static final ThymeleafExpressionsFileType EACH_EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.EACH_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType URL_EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.URL_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType SPRING_SECURITY_EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
  public static final ThymeleafExpressionsFileType TEMPLATES_EXPRESSIONS = new ThymeleafExpressionsFileType(ThymeleafLanguage.TEMPLATES_EXPRESSIONS);

  /**
   * Protected, so instances come from these constants or from subclasses.
   */
  protected ThymeleafExpressionsFileType(Language language) {
    super(language);
  }

  @NotNull
  @Override
  public String getName() {
    // Every instance returns this same name, so the name cannot tell the variants apart; the
    // language each one wraps does.
    return "ThymeleafExpressions";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Thymeleaf Expressions";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "thymes";
  }

  @Override
  public Icon getIcon() {
    return ThymeleafIcons.Thymeleaf;
  }

}
