// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.codeStyle;

/**
 * Holds CSS formatting options as public fields with fixed defaults; both constructors do nothing.
 */
public class CssCodeStyleSettings extends com.intellij.psi.codeStyle.CustomCodeStyleSettings {

  public static CssCodeStyleSettings getLanguageSpecificSettings(com.intellij.psi.PsiElement p0) {
    return null;
  }

  public CssCodeStyleSettings() {
  }

  public CssCodeStyleSettings(com.intellij.psi.codeStyle.CodeStyleSettings p0) {
  }

  public int VALUE_ALIGNMENT;

  public int BRACE_PLACEMENT;

  public boolean SPACE_BEFORE_OPENING_BRACE = true;

  public int BLANK_LINES_BETWEEN_BLOCKS = 1;

  public int BLANK_LINES_AROUND_NESTED_SELECTOR = 1;

  public boolean SPACE_AFTER_COLON = true;

  public boolean KEEP_SINGLE_LINE_BLOCKS;

  public boolean ALIGN_CLOSING_BRACE_WITH_PROPERTIES;

  public boolean ENFORCE_QUOTES_ON_FORMAT;

  public boolean USE_DOUBLE_QUOTES = true;
}
