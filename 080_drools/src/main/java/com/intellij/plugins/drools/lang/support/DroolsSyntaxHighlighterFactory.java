/*
 * Supplies Drools highlighting through a factory that builds one DroolsSyntaxHighlighter lazily
 * and hands it out again. That highlighter runs a fresh DroolsLexer over the text and looks up
 * each token type in a static map, filled once from five token types to the platform's default
 * colour keys. Token types outside the map get no colour.
 */
package com.intellij.plugins.drools.lang.support;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.plugins.drools.lang.lexer.DroolsLexer;
import com.intellij.plugins.drools.lang.lexer.DroolsTokenTypes;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/** The syntax highlighter of Drools files: keywords, strings, numbers and comments. */
public class DroolsSyntaxHighlighterFactory extends SingleLazyInstanceSyntaxHighlighterFactory {
  /**
   * Called by the lazy-instance base, which keeps the result, so this highlighter must hold no
   * per-file state.
   */
  @Override
  protected SyntaxHighlighter createHighlighter() {
    return new DroolsSyntaxHighlighter();
  }

  public static class DroolsSyntaxHighlighter extends SyntaxHighlighterBase {
    /**
     * Filled once in the static block below and only read afterwards.
     */
    private static final Map<IElementType, TextAttributesKey> KEYS = new HashMap<>();

    static {
      fillMap(KEYS, DefaultLanguageHighlighterColors.KEYWORD, DroolsTokenTypes.KEYWORD);
      fillMap(KEYS, DefaultLanguageHighlighterColors.STRING, DroolsTokenTypes.STRING);
      fillMap(KEYS, DefaultLanguageHighlighterColors.NUMBER, DroolsTokenTypes.NUMBER);
      fillMap(KEYS, DefaultLanguageHighlighterColors.LINE_COMMENT, DroolsTokenTypes.LINE_COMMENT);
      fillMap(KEYS, DefaultLanguageHighlighterColors.BLOCK_COMMENT, DroolsTokenTypes.BLOCK_COMMENT);
    }

    @Override
    public Lexer getHighlightingLexer() {
      // A new lexer per call, since a lexer carries its position while it runs.
      return new DroolsLexer();
    }

    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
      // Unmapped token types give null, which pack turns into an empty array, so identifiers,
      // operators and parentheses get no colour, as the parser test's highlighting check expects.
      return pack(KEYS.get(tokenType));
    }
  }
}
