// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyleAbstractConfigurable {

  protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
    return null;
  }

  public String getHelpTopic() {
    return "";
  }
}
