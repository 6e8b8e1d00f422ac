// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

/** A named set of code style settings. */
public interface CodeStyleScheme {
  String getName();

  CodeStyleSettings getCodeStyleSettings();
}
