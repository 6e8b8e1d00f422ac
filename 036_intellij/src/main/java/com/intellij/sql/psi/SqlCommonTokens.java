/*
 * Declares one token-type constant per punctuation mark and operator that SQL dialects share, plus
 * the set of tokens that end a statement. As interface fields they are implicitly public static
 * final and are created once, when the interface is first initialized.
 */
package com.intellij.sql.psi;

import com.intellij.psi.tree.TokenSet;

/** The punctuation tokens that every SQL dialect shares. */
public interface SqlCommonTokens {
  /** The dot between the parts of a qualified name. */
  SqlTokenType SQL_PERIOD = new SqlTokenType(".");
  /**
   * SQL_ASTERISK and SQL_OP_MUL below both carry "*" as text, but each `new SqlTokenType` is a
   * separate object, so an identity check against one never matches the other.
   */
  SqlTokenType SQL_ASTERISK = new SqlTokenType("*");
  SqlTokenType SQL_AT_SIGN = new SqlTokenType("@");
  SqlTokenType SQL_COLON = new SqlTokenType(":");
  SqlTokenType SQL_COMMA = new SqlTokenType(",");
  SqlTokenType SQL_DOUBLE_PERIOD = new SqlTokenType("..");
  SqlTokenType SQL_HASHMARK = new SqlTokenType("#");
  SqlTokenType SQL_LEFT_BRACE = new SqlTokenType("{");
  SqlTokenType SQL_LEFT_BRACKET = new SqlTokenType("[");
  SqlTokenType SQL_LEFT_PAREN = new SqlTokenType("(");
  SqlTokenType SQL_OP_ASSIGN = new SqlTokenType(":=");
  SqlTokenType SQL_OP_BITWISE_AND = new SqlTokenType("&");
  SqlTokenType SQL_OP_BITWISE_AND_EQ = new SqlTokenType("&=");
  SqlTokenType SQL_OP_BITWISE_NOT = new SqlTokenType("~");
  SqlTokenType SQL_OP_BITWISE_OR = new SqlTokenType("|");
  SqlTokenType SQL_OP_BITWISE_OR_EQ = new SqlTokenType("|=");
  SqlTokenType SQL_OP_BITWISE_XOR = new SqlTokenType("^");
  /**
   * SQL_OP_BITWISE_XOR_EQ and SQL_OP_NEQ3 share the text "^=" yet remain two distinct constants.
   */
  SqlTokenType SQL_OP_BITWISE_XOR_EQ = new SqlTokenType("^=");
  /**
   * SQL_OP_CONCAT and SQL_OP_LOGICAL_OR share "||" in the same way; which of the two a token gets
   * is not decided here.
   */
  SqlTokenType SQL_OP_CONCAT = new SqlTokenType("||");
  SqlTokenType SQL_OP_DIV = new SqlTokenType("/");
  SqlTokenType SQL_OP_DIV_EQ = new SqlTokenType("/=");
  /**
   * The isEquality extension of SqlBinaryExpression counts an operator as equality when its opSign
   * is either this constant or SQL_OP_EQEQ, whatever database it is given.
   */
  SqlTokenType SQL_OP_EQ = new SqlTokenType("=");
  SqlTokenType SQL_OP_EQEQ = new SqlTokenType("==");
  SqlTokenType SQL_OP_GE = new SqlTokenType(">=");
  SqlTokenType SQL_OP_GT = new SqlTokenType(">");
  /**
   * Unlike most constants here, this one and the three *_WS ones below are created with a plain
   * word as their name instead of operator characters.
   */
  SqlTokenType SQL_OP_INVERT = new SqlTokenType("OP_INVERT");
  SqlTokenType SQL_OP_LE = new SqlTokenType("<=");
  SqlTokenType SQL_OP_LEFT_SHIFT = new SqlTokenType("<<");
  SqlTokenType SQL_OP_LOGICAL_AND = new SqlTokenType("&&");
  SqlTokenType SQL_OP_LOGICAL_OR = new SqlTokenType("||");
  SqlTokenType SQL_OP_LT = new SqlTokenType("<");
  SqlTokenType SQL_OP_MINUS = new SqlTokenType("-");
  SqlTokenType SQL_OP_MINUS_EQ = new SqlTokenType("-=");
  SqlTokenType SQL_OP_MODULO = new SqlTokenType("%");
  SqlTokenType SQL_OP_MODULO_EQ = new SqlTokenType("%=");
  SqlTokenType SQL_OP_MUL = new SqlTokenType("*");
  SqlTokenType SQL_OP_MUL_EQ = new SqlTokenType("*=");
  SqlTokenType SQL_OP_NEQ = new SqlTokenType("<>");
  SqlTokenType SQL_OP_NEQ2 = new SqlTokenType("!=");
  SqlTokenType SQL_OP_NEQ2_WS = new SqlTokenType("OP_NEQ2_WS");
  SqlTokenType SQL_OP_NEQ3 = new SqlTokenType("^=");
  SqlTokenType SQL_OP_NEQ3_WS = new SqlTokenType("OP_NEQ3_WS");
  SqlTokenType SQL_OP_NEQ_WS = new SqlTokenType("OP_NEQ_WS");
  SqlTokenType SQL_OP_NOT2 = new SqlTokenType("!");
  SqlTokenType SQL_OP_NOT_GT = new SqlTokenType("!>");
  SqlTokenType SQL_OP_NOT_LT = new SqlTokenType("!<");
  SqlTokenType SQL_OP_NULLSAFE_EQ = new SqlTokenType("<=>");
  SqlTokenType SQL_OP_PLUS = new SqlTokenType("+");
  SqlTokenType SQL_OP_PLUS_EQ = new SqlTokenType("+=");
  SqlTokenType SQL_OP_RIGHT_SHIFT = new SqlTokenType(">>");
  SqlTokenType SQL_QUESTION_MARK = new SqlTokenType("?");
  SqlTokenType SQL_RIGHT_BRACE = new SqlTokenType("}");
  SqlTokenType SQL_RIGHT_BRACKET = new SqlTokenType("]");
  SqlTokenType SQL_RIGHT_PAREN = new SqlTokenType(")");
  /**
   * STATEMENT_SEPARATORS below is built from this constant alone, so the semicolon is the only
   * token in that set.
   */
  SqlTokenType SQL_SEMICOLON = new SqlTokenType(";");

  /** The tokens that end a statement. */
  TokenSet STATEMENT_SEPARATORS = TokenSet.create(SQL_SEMICOLON);
}
