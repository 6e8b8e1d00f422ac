/*
 * Maps each token of a query language to a colour key. The constructor builds a token-to-key table
 * from the language's keyword set and from fixed groups of literal, operator and punctuation
 * tokens. getTokenHighlights then looks tokens up in that table. The highlighting lexer is created
 * for the same language, so the keywords it emits are the ones the table colours.
 */
package com.intellij.jpa.ql.editor;

import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/** Colours a query by its tokens: the language's keywords, strings, numbers, operators and punctuation. */
public class QlSyntaxHighlighter extends SyntaxHighlighterBase {
  public static final TextAttributesKey QL_KEYWORD = createTextAttributesKey("QL.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey QL_STRING_KEY = createTextAttributesKey("QL.STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey QL_NUMBER_KEY = createTextAttributesKey("QL.NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey QL_OPERATION = createTextAttributesKey("QL.OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey QL_PARENTHESES = createTextAttributesKey("QL.PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey QL_COMMA_KEY = createTextAttributesKey("QL.COMMA", DefaultLanguageHighlighterColors.COMMA);
  public static final TextAttributesKey QL_DOT_KEY = createTextAttributesKey("QL.DOT", DefaultLanguageHighlighterColors.DOT);
  /**
   * Unlike the keys above, it has no default colour to fall back on.
   */
  public static final TextAttributesKey QL_BAD_CHARACTER = createTextAttributesKey("QL.BAD_CHARACTER");

  private final Language myLanguage;
  private final Map<IElementType, TextAttributesKey> myKeys = new HashMap<>();

  public QlSyntaxHighlighter(@NotNull Language language) {
    myLanguage = language;
    // Keywords differ between languages, so this part of the table is built for each instance from
    // the lexer's keyword map for the given language.
    for (IElementType keyword : QlLexer.getKeywordMap(language).values()) myKeys.put(keyword, QL_KEYWORD);
    // The unclosed-string token is mapped to the string colour too, so text after an opening quote
    // still looks like a string before the quote is closed.
    fillMap(myKeys, QL_STRING_KEY, QL_STRING, QlLexer.QL_STRING_UNCLOSED);
    fillMap(myKeys, QL_NUMBER_KEY, QL_NUMBER);
    fillMap(myKeys, QL_OPERATION, QL_OP_EQ, QL_OP_NE, QL_OP_GT, QL_OP_GE, QL_OP_LT, QL_OP_LE, QL_OP_PLUS, QL_OP_MINUS, QL_OP_MUL, QL_OP_DIV,
            QL_OP_CONCAT);
    fillMap(myKeys, QL_PARENTHESES, QL_LEFT_PAREN, QL_RIGHT_PAREN);
    fillMap(myKeys, QL_COMMA_KEY, QL_COMMA);
    fillMap(myKeys, QL_DOT_KEY, QL_DOT);
    fillMap(myKeys, QL_BAD_CHARACTER, TokenType.BAD_CHARACTER);
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // Creates a new lexer on each call; the highlighter keeps only the language.
    return new QlLexer(myLanguage);
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // Tokens missing from the table, such as whitespace, give null here, and pack turns null into
    // an empty array, so those tokens get no colour.
    return pack(myKeys.get(tokenType));
  }
}
