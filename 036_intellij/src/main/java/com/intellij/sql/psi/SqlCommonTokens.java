package com.intellij.sql.psi;

/** The punctuation tokens that every SQL dialect shares. */
public interface SqlCommonTokens {
  /** The dot between the parts of a qualified name. */
  SqlTokenType SQL_PERIOD = new SqlTokenType(".");
}
