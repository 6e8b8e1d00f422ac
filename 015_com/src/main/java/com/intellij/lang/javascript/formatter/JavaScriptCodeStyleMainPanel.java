package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * The JavaScript code style page: the host's tabbed language panel for JavaScript.
 */
public class JavaScriptCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
  public JavaScriptCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
    super(JavascriptLanguage.INSTANCE, currentSettings, settings);
  }
}
