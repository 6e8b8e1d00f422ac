package com.intellij.jpa.ql.parser;

/** The scanner of HQL: JPA QL's, with '$' on its own, '!=' and '^=' for "not equal", and double-quoted strings. */
public class _HqlLexer extends _JpqlLexer {
  public _HqlLexer() {
    super(true);
  }
}
