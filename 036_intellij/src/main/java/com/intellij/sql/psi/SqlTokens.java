/*
 * Declares the SQL token types as shared constants and groups them into token sets. Each constant
 * is built once, when the interface is first initialized, and its SqlTokenType constructor
 * registers it with SqlTokenRegistry.
 */
package com.intellij.sql.psi;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

/** The tokens of SQL text that the lexers give: names, literals, comments, the shared keywords and punctuation. */
public interface SqlTokens extends TokenType, SqlCommonTokens, SqlCommonKeywords {
  SqlTokenType SQL_BLOCK_COMMENT = new SqlTokenType("BLOCK_COMMENT");
  SqlTokenType SQL_CUSTOM_LQUOTE = new SqlTokenType("CUSTOM_LQUOTE");
  SqlTokenType SQL_CUSTOM_PARAM_LQUOTE = new SqlTokenType("CUSTOM_PARAM_LQUOTE");
  SqlTokenType SQL_CUSTOM_PARAM_RQUOTE = new SqlTokenType("CUSTOM_PARAM_RQUOTE");
  SqlTokenType SQL_CUSTOM_QUOTED_STRING_TOKEN = new SqlTokenType("CUSTOM_QUOTED_STRING_TOKEN");
  SqlTokenType SQL_CUSTOM_RQUOTE = new SqlTokenType("CUSTOM_RQUOTE");
  SqlTokenType SQL_EXTERNAL_PARAM = new SqlTokenType("EXTERNAL_PARAM");
  SqlTokenType SQL_EXTERNAL_PARAM_PREFIX = new SqlTokenType("EXTERNAL_PARAM_PREFIX");
  SqlTokenType SQL_FLOAT_TOKEN = new SqlTokenType("FLOAT_TOKEN");
  SqlTokenType SQL_IDENT = new SqlTokenType("IDENT");
  /**
   * This constant and STRING_TOKEN are SqlStringLeafTokenType, so an instanceof check on that
   * class matches both, and no other constant here passes it.
   */
  SqlTokenType SQL_IDENT_DELIMITED = new SqlStringLeafTokenType("IDENT_DELIMITED");
  SqlTokenType SQL_INTEGER_TOKEN = new SqlTokenType("INTEGER_TOKEN");
  SqlTokenType SQL_KEYWORD_TOKEN = new SqlTokenType("KEYWORD_TOKEN");
  SqlTokenType SQL_LINE_COMMENT = new SqlTokenType("LINE_COMMENT");
  SqlTokenType SQL_RAW_INPUT = new SqlTokenType("RAW_INPUT");
  SqlTokenType SQL_STRING_TOKEN = new SqlStringLeafTokenType("STRING_TOKEN");
  SqlTokenType SQL_UNCLOSED_TOKEN = new SqlTokenType("UNCLOSED_TOKEN");

  /** Operators and delimiters of some dialects that the core tells apart. */
  SqlTokenType ORAP_BIG_DELIMITER_TOKEN = new SqlTokenType("ORAP_BIG_DELIMITER_TOKEN");
  SqlTokenType ORAP_DELIMITER_TOKEN = new SqlTokenType("ORAP_DELIMITER_TOKEN");
  SqlTokenType ORAP_SLASH_DELIMITER_TOKEN = new SqlTokenType("ORAP_SLASH_DELIMITER_TOKEN");
  SqlTokenType ORA_OP_JOIN = new SqlTokenType("ORA_OP_JOIN");
  SqlTokenType ORA_POWER = new SqlTokenType("ORA_POWER");
  SqlTokenType PG_OP_ABS = new SqlTokenType("PG_OP_ABS");
  SqlTokenType PG_OP_BITWISE_XOR = new SqlTokenType("PG_OP_BITWISE_XOR");
  SqlTokenType PG_OP_CUSTOM = new SqlTokenType("PG_OP_CUSTOM");
  SqlTokenType PG_OP_PRIME = new SqlTokenType("PG_OP_PRIME");

  /**
   * Holds only WHITE_SPACE. LINE_COMMENT_TOKENS below likewise holds line comments alone and
   * leaves block comments out.
   */
  TokenSet WS_TOKENS = TokenSet.create(WHITE_SPACE);
  TokenSet LINE_COMMENT_TOKENS = TokenSet.create(SQL_LINE_COMMENT);
  TokenSet COMMENT_TOKENS = TokenSet.create(SQL_LINE_COMMENT, SQL_BLOCK_COMMENT);
  /**
   * The union of white space and both comment kinds. SqlUnaryExpression.getOpSignElement uses it
   * to skip children that are not the operator.
   */
  TokenSet WS_OR_COMMENTS = TokenSet.orSet(WS_TOKENS, COMMENT_TOKENS);
  /**
   * Covers plain and custom-quoted strings but not SQL_IDENT_DELIMITED, even though that token
   * shares the string-leaf class.
   */
  TokenSet STRING_TOKENS = TokenSet.create(SQL_STRING_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN);
}
