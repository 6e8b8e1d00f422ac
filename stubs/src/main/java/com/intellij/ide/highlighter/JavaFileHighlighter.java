// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.lexer.JavaHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.pom.java.LanguageLevel;

/** Highlights Java at a language level. */
public class JavaFileHighlighter extends SyntaxHighlighterBase {
  protected final LanguageLevel myLanguageLevel;

  public JavaFileHighlighter(LanguageLevel languageLevel) {
    myLanguageLevel = languageLevel;
  }

  @Override
  public Lexer getHighlightingLexer() {
    return new JavaHighlightingLexer(myLanguageLevel);
  }
}
