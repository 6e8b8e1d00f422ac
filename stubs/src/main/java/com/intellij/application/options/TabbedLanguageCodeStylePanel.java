// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/** A language's code style page with its tabs (the stand-in shows none). */
public class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
  private final Language myLanguage;

  protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(settings);
    myLanguage = language;
  }

  public Language getDefaultLanguage() {
    return myLanguage;
  }
}
