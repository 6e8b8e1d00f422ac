// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

/** A named code style a language's settings page can be set from. */
public class PredefinedCodeStyle {
  private final String myName;
  private final Language myLanguage;

  public PredefinedCodeStyle(String name, Language language) {
    myName = name;
    myLanguage = language;
  }

  public String getName() {
    return myName;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  /** Writes the style's values into the settings. */
  public void apply(CodeStyleSettings settings) {
  }
}
