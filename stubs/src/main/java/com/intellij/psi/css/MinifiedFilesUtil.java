// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class MinifiedFilesUtil {
  /**
   * Minified where, of the token pairs that need no whitespace between them (string literals aside), at most one in ten
   * has whitespace; at least ten such pairs are needed.
   */
  public static boolean isMinified(CharSequence content, ParserDefinition definition, TokenSet noWhitespaceBefore,
                                   TokenSet noWhitespaceAfter, TokenSet stringLiterals) {
    Lexer lexer = definition.createLexer(null);
    lexer.start(content);
    TokenSet whitespace = definition.getWhitespaceTokens();
    IElementType previous = null;
    boolean spaced = false;
    int pairs = 0, spacedPairs = 0;
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (whitespace.contains(type)) {
        spaced = true;
        continue;
      }
      if (previous != null && !stringLiterals.contains(previous) && !stringLiterals.contains(type) &&
          (noWhitespaceAfter.contains(previous) || noWhitespaceBefore.contains(type))) {
        pairs++;
        if (spaced) spacedPairs++;
      }
      previous = type;
      spaced = false;
    }
    return pairs >= 10 && spacedPairs * 10 <= pairs;
  }
}
