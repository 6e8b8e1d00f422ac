// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public class IndentHelperImpl {
  /** The white space of an indent of that many columns: tabs where the options use them, then spaces. */
  public static String fillIndent(CommonCodeStyleSettings.IndentOptions options, int indent) {
    if (!options.USE_TAB_CHARACTER) return " ".repeat(Math.max(0, indent));
    return "\t".repeat(indent / options.TAB_SIZE) + " ".repeat(indent % options.TAB_SIZE);
  }
}
