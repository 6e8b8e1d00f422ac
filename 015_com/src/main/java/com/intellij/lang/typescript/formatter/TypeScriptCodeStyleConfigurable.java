/*
 * Ties TypeScript's code style page to the host's pair of current and cloned settings, titled with
 * TypeScript's display name, and builds the page from the host's tabbed language panel.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Settings page for TypeScript code style: the host's tabbed language panel for TypeScript.
 */
public class TypeScriptCodeStyleConfigurable extends CodeStyleAbstractConfigurable {
  public TypeScriptCodeStyleConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings) {
    super(settings, cloneSettings, JavaScriptSupportLoader.TYPESCRIPT.getDisplayName());
  }

  @Override
  protected CodeStyleAbstractPanel createPanel(final CodeStyleSettings settings) {
    // The panel is given the settings currently being edited together with the settings passed in
    // here.
    return new TabbedLanguageCodeStylePanel(JavaScriptSupportLoader.TYPESCRIPT, getCurrentSettings(), settings) {};
  }
}
