package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

/** A piece of comment text: a word (a Go name), a chain of words joined by dots, or a mark that is neither. */
public class GoCommentToken {
  public enum Type { WORD, WORD_CHAIN, OTHER }

  private final Type myType;
  private final TextRange myRange;

  public GoCommentToken(Type type, TextRange range) {
    myType = type;
    myRange = range;
  }

  public Type getType() {
    return myType;
  }

  /** The range in the comment text that the parser was given. */
  public TextRange getRange() {
    return myRange;
  }
}
