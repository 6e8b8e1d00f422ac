// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.pratt;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.ListIterator;

/**
 * The builder a Pratt parser works on: the token stream, markers, and the results a parse level has produced. The
 * stand-in has no token stream: it is at its end.
 */
public class PrattBuilder {
  public Lexer getLexer() {
    return null;
  }

  public void advance() {
  }

  public MutableMarker mark() {
    return new MutableMarker();
  }

  public void error(String errorText) {
    System.err.println(errorText);
  }

  public IElementType getTokenType() {
    return null;
  }

  public String getTokenText() {
    return null;
  }

  public boolean isEof() {
    return getTokenType() == null;
  }

  public boolean isToken(IElementType type) {
    return getTokenType() == type;
  }

  public boolean checkToken(IElementType type) {
    if (!isToken(type)) return false;
    advance();
    return true;
  }

  public boolean assertToken(PrattTokenType type) {
    return assertToken(type, type.getExpectedText(this));
  }

  public boolean assertToken(IElementType type, String errorMessage) {
    if (checkToken(type)) return true;
    error(errorMessage);
    return false;
  }

  public PrattBuilder createChildBuilder(int priority) {
    return createChildBuilder(priority, null);
  }

  public PrattBuilder createChildBuilder(int priority, String expectedMessage) {
    return new PrattBuilder();
  }

  /** Parses at this builder's level; the type of what it made, or null where it made nothing. */
  public IElementType parse() {
    return null;
  }

  public void reduce(IElementType type) {
  }

  public PrattBuilder getParent() {
    return null;
  }

  /** The results of this level, to be walked from the newest back. */
  public ListIterator<IElementType> getBackResultIterator() {
    return Collections.<IElementType>emptyList().listIterator();
  }

  public void setTokenTypeRemapper(ITokenTypeRemapper remapper) {
  }
}
