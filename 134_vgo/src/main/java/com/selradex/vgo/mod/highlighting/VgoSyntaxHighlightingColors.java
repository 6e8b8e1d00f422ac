/*
 * Defines the attribute keys the go.mod highlighter uses for each token kind. Each key has its own
 * external name and falls back to a platform default style, so a colour scheme that never mentions
 * these names still draws go.mod keywords like keywords, versions like numbers and comments like
 * line comments. The class only holds constants.
 */
package com.selradex.vgo.mod.highlighting;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class VgoSyntaxHighlightingColors {
  /**
   * All five directive keywords use separate keys with the same keyword fallback, so a scheme can
   * recolour one of them without touching the others.
   */
  public static final TextAttributesKey GO_KEYWORD = TextAttributesKey.createTextAttributesKey("VGO_GO_KEYWORD",
                                                                                              DefaultLanguageHighlighterColors.KEYWORD);
  /**
   * The Go version after the go keyword is drawn like a numeric literal unless a scheme overrides
   * it.
   */
  public static final TextAttributesKey GO_VERSION = TextAttributesKey.createTextAttributesKey("VGO_GO_VERSION",
                                                                                               DefaultLanguageHighlighterColors.NUMBER);

  public static final TextAttributesKey MODULE_KEYWORD = TextAttributesKey.createTextAttributesKey("VGO_MODULE_KEYWORD",
                                                                                                  DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey REQUIRE_KEYWORD = TextAttributesKey.createTextAttributesKey("VGO_REQUIRE_KEYWORD",
                                                                                                   DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey REPLACE_KEYWORD = TextAttributesKey.createTextAttributesKey("VGO_REPLACE_KEYWORD",
                                                                                                   DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey EXCLUDE_KEYWORD = TextAttributesKey.createTextAttributesKey("VGO_EXCLUDE_KEYWORD",
                                                                                                   DefaultLanguageHighlighterColors.KEYWORD);
  /**
   * Module versions also fall back to the number style, which keeps them in line with the Go
   * version.
   */
  public static final TextAttributesKey MODULE_VERSION = TextAttributesKey.createTextAttributesKey("VGO_MODULE_VERSION",
                                                                                                  DefaultLanguageHighlighterColors.NUMBER);
  /**
   * Comment text inherits the line-comment style; the external name used here is "COMMENT".
   */
  public static final TextAttributesKey COMMENT = TextAttributesKey.createTextAttributesKey("COMMENT",
                                                                                           DefaultLanguageHighlighterColors.LINE_COMMENT);
  /**
   * Characters the lexer rejects use the platform's general bad-character style, so invalid input
   * looks the same as it does in other languages.
   */
  public static final TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("VGO_BAD_CHARACTER",
                                                                                                 HighlighterColors.BAD_CHARACTER);

  /**
   * The private constructor means the class is never instantiated; callers use only the static
   * keys.
   */
  private VgoSyntaxHighlightingColors() {}
}
