// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.lang.refactoring.NamesValidator;

public class LanguageNamesValidation {
  public static final LanguageNamesValidation INSTANCE = new LanguageNamesValidation();

  public NamesValidator forLanguage(Language language) {
    return null;
  }
}
