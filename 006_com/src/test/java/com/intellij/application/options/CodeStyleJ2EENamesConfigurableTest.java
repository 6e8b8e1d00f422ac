/*
 * Runs one round trip through the naming settings page. Two fields are set on a source settings
 * object, and the page that the registered Java EE provider builds from it must start unmodified.
 * Applying the page to a fresh target must carry both fields over, while a field never touched
 * keeps its default.
 */
package com.intellij.application.options;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The registered Java EE naming settings: the page shows the settings' fields by name and writes them back. */
class CodeStyleJ2EENamesConfigurableTest {
  @Test
  void carriesTheNamingRulesFromOneSettingsToAnother() throws Exception {
    Launcher.load();
    // The provider is matched by its class name as a string among all registered code style
    // providers. orElseThrow fails the test when none is registered.
    CodeStyleSettingsProvider provider = Registry.<CodeStyleSettingsProvider>extensions("com.intellij.codeStyleSettingsProvider").stream()
      .filter(p -> p.getClass().getName().equals("com.intellij.javaee.JavaeeCodeStyleSettingsProvider")).findFirst().orElseThrow();
    CodeStyleSettings source = new CodeStyleSettings();
    JavaeeCodeStyleSettings names = source.getCustomSettings(JavaeeCodeStyleSettings.class);
    names.SESSION_EB_SUFFIX = "Impl";
    names.ENTITY_PK_CLASS = "java.lang.Long";

    CodeStyleJ2EENamesConfigurable page = (CodeStyleJ2EENamesConfigurable)provider.createSettingsPage(source, source);
    page.createComponent();
    // The page was just filled from source, so nothing differs yet.
    assertFalse(page.isModified());
    CodeStyleSettings target = new CodeStyleSettings();
    page.apply(target);

    JavaeeCodeStyleSettings written = target.getCustomSettings(JavaeeCodeStyleSettings.class);
    assertEquals("Impl", written.SESSION_EB_SUFFIX);
    assertEquals("java.lang.Long", written.ENTITY_PK_CLASS);
    // ENTITY_HI_SUFFIX was never set on source, so "Home" is the value a new settings object
    // carries and the page passes it through unchanged.
    assertEquals("Home", written.ENTITY_HI_SUFFIX);
  }
}
