// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CustomCodeStyleSettings {
  public CustomCodeStyleSettings() {
  }

  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
  }
}
