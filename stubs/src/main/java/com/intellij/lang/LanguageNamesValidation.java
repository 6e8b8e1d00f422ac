// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lang.refactoring.NamesValidator;

public class LanguageNamesValidation {
  public static final LanguageNamesValidation INSTANCE = new LanguageNamesValidation();

  public NamesValidator forLanguage(Language language) {
    return null;
  }

  /** Whether the name is an identifier in the language, as its names validator says. */
  public static boolean isIdentifier(Language language, String name, com.intellij.openapi.project.Project project) {
    NamesValidator validator = INSTANCE.forLanguage(language);
    return validator != null && validator.isIdentifier(name, project);
  }
}
