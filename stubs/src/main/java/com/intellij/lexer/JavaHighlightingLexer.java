// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

import com.intellij.pom.java.LanguageLevel;

/** Java's lexer as the highlighter runs it. */
public class JavaHighlightingLexer extends JavaLexer {
  public JavaHighlightingLexer(LanguageLevel languageLevel) {
    super(languageLevel);
  }
}
