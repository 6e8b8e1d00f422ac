// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.codeStyle;

public class CssCodeStyleMainPanel extends com.intellij.application.options.CodeStyleAbstractPanel {

  public CssCodeStyleMainPanel(com.intellij.psi.codeStyle.CodeStyleSettings currentSettings, com.intellij.psi.codeStyle.CodeStyleSettings settings) {
  }
}
