package com.intellij.database.cli;

import com.intellij.database.cli.lexer.DbCliTokenType;

import org.jetbrains.annotations.NotNull;

/** One word of a command line as written (an option, a value, or the spaces between), with its offset in the text. */
public class CliLexeme {
  private final String myText;
  private final int myStart;
  private final DbCliTokenType myType;

  public CliLexeme(@NotNull String text, int start, @NotNull DbCliTokenType type) {
    myText = text;
    myStart = start;
    myType = type;
  }

  public @NotNull String getText() {
    return myText;
  }

  public int getStart() {
    return myStart;
  }

  public @NotNull DbCliTokenType getType() {
    return myType;
  }

  public boolean isWhitespaceOrBad() {
    return myType == DbCliTokenType.WHITESPACE || myType == DbCliTokenType.BAD;
  }
}
