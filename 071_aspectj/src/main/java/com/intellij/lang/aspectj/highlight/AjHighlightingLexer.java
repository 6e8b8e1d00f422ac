package com.intellij.lang.aspectj.highlight;

import com.intellij.lang.aspectj.parsing.lexer.AjLexer;
import com.intellij.pom.java.LanguageLevel;

/**
 * The lexer the AspectJ highlighter runs: the AspectJ lexer, so that the highlighter sees AspectJ's keywords.
 */
public class AjHighlightingLexer extends AjLexer {
  public AjHighlightingLexer(LanguageLevel level) {
    super(level);
  }
}
