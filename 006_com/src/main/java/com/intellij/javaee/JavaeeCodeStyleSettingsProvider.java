/*
 * Supplies custom Java EE code style settings for the Java language, along with a configurable
 * page for Java EE names built over the given settings.
 */
package com.intellij.javaee;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class JavaeeCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  /**
   * Each CodeStyleSettings object gets its own JavaeeCodeStyleSettings built from it.
   */
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new JavaeeCodeStyleSettings(settings);
  }

  @NotNull
  public Configurable createSettingsPage(final CodeStyleSettings settings, CodeStyleSettings originalSettings) {
    // The page edits only the settings passed first; originalSettings is not used here.
    return new CodeStyleJ2EENamesConfigurable(settings);
  }

  public String getConfigurableDisplayName() {
    return J2EEBundle.message("title.j2ee.names");
  }

  /**
   * Reports false even though createSettingsPage can still build a page.
   */
  public boolean hasSettingsPage() {
    return false;
  }

  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }
}
