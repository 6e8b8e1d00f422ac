// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.options.Configurable;

/** Adds a part's settings, and its settings page, to the code style. */
public class CodeStyleSettingsProvider {
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }

  public Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings) {
    return null;
  }

  public String getConfigurableDisplayName() {
    return null;
  }

  public boolean hasSettingsPage() {
    return true;
  }

  public Language getLanguage() {
    return null;
  }
}
