// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;

public class CodeStyleSettings {

  public CssCodeStyleSettings getCustomSettings(java.lang.Class<com.intellij.psi.css.codeStyle.CssCodeStyleSettings> p0) {
    return null;
  }

  public enum QuoteStyle {
    Single("'"), Double("\""), None("\"");

    public final String quote;

    QuoteStyle(String quote) {
      this.quote = quote;
    }
  }

  public CommonCodeStyleSettings getCommonSettings(com.intellij.lang.css.CSSLanguage p0) {
    return null;
  }
}
