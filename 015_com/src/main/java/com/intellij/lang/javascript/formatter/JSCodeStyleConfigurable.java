/*
 * Code style settings page for JavaScript, titled from the bundle key and backed by the main
 * JavaScript code style panel.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class JSCodeStyleConfigurable extends CodeStyleAbstractConfigurable {
  public JSCodeStyleConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings) {
    super(settings, cloneSettings, JavaScriptBundle.message("js.code.style.tab.name"));
  }

  @Override
  protected CodeStyleAbstractPanel createPanel(final CodeStyleSettings settings) {
    // The panel receives both the current settings and the settings passed in by the caller.
    return new JavaScriptCodeStyleMainPanel(getCurrentSettings(), settings);
  }

  @Override
  public String getHelpTopic() {
    return "reference.settingsdialog.codestyle.javascript";
  }
}
