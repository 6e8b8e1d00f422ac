package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.lang.Language;

/**
 * How a template writes its directives: with angle brackets ({@code <#if x>}) or with square brackets
 * ({@code [#if x]}). The raw lexer settles it at the first directive it meets.
 */
public enum FtlDirectiveStyle {
  ANGLE('<', '>'),
  SQUARE('[', ']');

  private final char myStartChar;
  private final char myEndChar;

  FtlDirectiveStyle(char startChar, char endChar) {
    myStartChar = startChar;
    myEndChar = endChar;
  }

  public char getDirectiveStartChar() {
    return myStartChar;
  }

  public char getDirectiveEndChar() {
    return myEndChar;
  }

  /** The language dialect of templates written in this style. */
  public Language getLanguage() {
    return this == ANGLE ? FtlLanguage.ANGLE_INSTANCE : FtlLanguage.SQUARE_INSTANCE;
  }
}
