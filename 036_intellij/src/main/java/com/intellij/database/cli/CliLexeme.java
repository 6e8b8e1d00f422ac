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

  public boolean isWhitespace() {
    return myType == DbCliTokenType.WHITESPACE;
  }

  /** A word that is no option: a positional value such as the database's name. */
  public boolean isParameter() {
    return myType == DbCliTokenType.WORD && !myText.startsWith("-");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CliLexeme l && myStart == l.myStart && myType == l.myType && myText.equals(l.myText);
  }

  @Override
  public int hashCode() {
    return myText.hashCode() * 31 + myStart;
  }

  public boolean isWhitespaceOrBad() {
    return myType == DbCliTokenType.WHITESPACE || myType == DbCliTokenType.BAD;
  }
}
