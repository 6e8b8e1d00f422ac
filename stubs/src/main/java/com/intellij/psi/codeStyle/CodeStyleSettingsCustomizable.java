// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {

  default void showStandardOptions(java.lang.String p0) {
  }

  default void showCustomOption(java.lang.Class<? extends com.intellij.psi.css.codeStyle.CssCodeStyleSettings> p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
  }
}
