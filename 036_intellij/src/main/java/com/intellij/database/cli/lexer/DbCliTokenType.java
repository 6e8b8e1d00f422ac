package com.intellij.database.cli.lexer;

/** The kinds of words of a command line: a word, the spaces between, an unclosed quote, and text the dialog writes in. */
public enum DbCliTokenType {
  WORD, WHITESPACE, BAD, SYNTHETIC
}
