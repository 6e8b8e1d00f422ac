// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.codeStyle;

public enum SettingsType {
  BLANK_LINES_SETTINGS;
}
