/*
 * Groups the expression token types into token sets for the parser definition and the highlighter.
 * The keyword set holds the same types that the lexer's KEYWORDS map produces.
 */
package com.intellij.thymeleaf.lang.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.thymeleaf.lang.lexer.ThymesElementTypes.*;

/** Token groups of the Thymeleaf expression language, for the parser definition and the highlighter. */
public interface ThymeleafTokenTypeSets {
  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);

  TokenSet KEYWORDS = TokenSet.create(AND, OR, NOT_KEYWORD, DIV, MOD, EQ, NE, GT, GE, LT, LE, TRUE, FALSE, NULL, EMPTY, INSTANCEOF);

  /**
   * SEMICOLON is the type the lexer gives ':', so with QUEST and ELVIS the parts of conditional
   * expressions count as binary operators here.
   */
  TokenSet BINARY_OPERATIONS = TokenSet.create(AND_AND, OR_OR, EQUAL, NOT_EQUAL, GREATER, GREATER_OR_EQUAL, LESS, LESS_OR_EQUAL,
                                               PLUS, MINUS, MULTIPLY, DIVISION, MODULO, CONCAT, ELVIS, QUEST, SEMICOLON, ASSIGN);

  TokenSet UNARY_OPERATIONS = TokenSet.create(NOT);

  /**
   * BINARY and UNARY are the same sets under second names.
   */
  TokenSet BINARY = BINARY_OPERATIONS;

  TokenSet UNARY = UNARY_OPERATIONS;
}
