/*
 * Gives go.mod tokens their editor colours. The editor lexes text with a fresh VgoLexer and asks
 * for the attribute keys of each token type. The static map, filled once at class load, links
 * keyword, Go-version, comment and bad-character tokens to keys defined in
 * VgoSyntaxHighlightingColors.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.vgo.mod.VgoLexer;
import com.selradex.vgo.mod.VgoParserDefinition;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class VgoSyntaxHighlighter extends SyntaxHighlighterBase {
  private static final Map<IElementType, TextAttributesKey> ATTRIBUTES = new HashMap<IElementType, TextAttributesKey>();

  static {
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.GO_KEYWORD, VgoTypes.GO);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.GO_VERSION, VgoTypes.GO_VERSION);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.MODULE_KEYWORD, VgoTypes.MODULE);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.REQUIRE_KEYWORD, VgoTypes.REQUIRE);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.REPLACE_KEYWORD, VgoTypes.REPLACE);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.EXCLUDE_KEYWORD, VgoTypes.EXCLUDE);

    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.COMMENT, VgoParserDefinition.COMMENT);
    fillMap(ATTRIBUTES, VgoSyntaxHighlightingColors.BAD_CHARACTER, TokenType.BAD_CHARACTER);
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // Token types not in the map look up null, and pack turns that into an empty array, so those
    // tokens get no special colouring.
    return pack(ATTRIBUTES.get(tokenType));
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // A new lexer is returned on every call, so separate highlighting passes never share lexer
    // state.
    return new VgoLexer();
  }
}
