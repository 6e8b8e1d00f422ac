// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyleAbstractConfigurable implements com.intellij.psi.codeStyle.CodeStyleConfigurable {

  protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
    return null;
  }

  public String getHelpTopic() {
    return "";
  }

  protected com.intellij.psi.codeStyle.CodeStyleSettings getCurrentSettings() {
    return null;
  }

  public CodeStyleAbstractConfigurable(com.intellij.psi.codeStyle.CodeStyleSettings settings, com.intellij.psi.codeStyle.CodeStyleSettings cloneSettings, String displayName) {
  }
}
