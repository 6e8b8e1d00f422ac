/*
 * Declares the token types that DroolsLexer hands out, each tied to the Drools language. KEYWORD
 * covers both the rule-language words and the rule attribute names, so the parser tells these
 * apart by token text. COMMENTS groups the two comment kinds for the parser definition, which
 * reports them to the platform as comment tokens.
 */
package com.intellij.plugins.drools.lang.lexer;

import com.intellij.plugins.drools.DroolsLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** The token types of Drools rule files. */
public interface DroolsTokenTypes {
  IElementType KEYWORD = new IElementType("KEYWORD", DroolsLanguage.INSTANCE);
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", DroolsLanguage.INSTANCE);
  IElementType STRING = new IElementType("STRING", DroolsLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", DroolsLanguage.INSTANCE);
  IElementType LINE_COMMENT = new IElementType("LINE_COMMENT", DroolsLanguage.INSTANCE);
  IElementType BLOCK_COMMENT = new IElementType("BLOCK_COMMENT", DroolsLanguage.INSTANCE);
  /**
   * Bracket and punctuation types are named by their own sign; the parser tests most of them by
   * type and some by token text through expect.
   */
  IElementType LPAREN = new IElementType("(", DroolsLanguage.INSTANCE);
  IElementType RPAREN = new IElementType(")", DroolsLanguage.INSTANCE);
  IElementType LBRACE = new IElementType("{", DroolsLanguage.INSTANCE);
  IElementType RBRACE = new IElementType("}", DroolsLanguage.INSTANCE);
  IElementType LBRACKET = new IElementType("[", DroolsLanguage.INSTANCE);
  IElementType RBRACKET = new IElementType("]", DroolsLanguage.INSTANCE);
  IElementType SEMICOLON = new IElementType(";", DroolsLanguage.INSTANCE);
  IElementType COMMA = new IElementType(",", DroolsLanguage.INSTANCE);
  IElementType DOT = new IElementType(".", DroolsLanguage.INSTANCE);
  IElementType COLON = new IElementType(":", DroolsLanguage.INSTANCE);
  IElementType AT = new IElementType("@", DroolsLanguage.INSTANCE);
  /** An operator: one or more of the signs of comparison, arithmetic, logic and assignment. */
  IElementType OPERATOR = new IElementType("OPERATOR", DroolsLanguage.INSTANCE);

  /**
   * Returned by DroolsParserDefinition.getCommentTokens, so the platform's tree builder treats
   * both kinds as comments instead of handing them to the parser.
   */
  TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, BLOCK_COMMENT);
}
