// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;

/** The formatting model builders of the languages (point com.intellij.lang.formatter). */
public class LanguageFormatting extends LanguageExtension<FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() {
    super("com.intellij.lang.formatter");
  }
}
