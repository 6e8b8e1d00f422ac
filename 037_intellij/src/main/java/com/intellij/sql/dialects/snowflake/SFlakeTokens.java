package com.intellij.sql.dialects.snowflake;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sql92.Sql92Tokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The keywords of Snowflake's lexer, all reserved: SQL-92's (inherited, which the parser reads) and Snowflake's own
 * reserved words.
 */
public class SFlakeTokens extends Sql92Tokens {
  protected SFlakeTokens() {
  }

  /** The shared keyword of the text where one is made, else a new one. */
  private static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }

  public static final SqlTokenType SFLAKE_ILIKE = keyword("ILIKE");
  public static final SqlTokenType SFLAKE_RLIKE = keyword("RLIKE");
  public static final SqlTokenType SFLAKE_REGEXP = keyword("REGEXP");
  public static final SqlTokenType SFLAKE_QUALIFY = keyword("QUALIFY");
  public static final SqlTokenType SFLAKE_MINUS = keyword("MINUS");
  public static final SqlTokenType SFLAKE_LATERAL = keyword("LATERAL");
  public static final SqlTokenType SFLAKE_SAMPLE = keyword("SAMPLE");
  public static final SqlTokenType SFLAKE_TABLESAMPLE = keyword("TABLESAMPLE");
  public static final SqlTokenType SFLAKE_CONNECT = keyword("CONNECT");
  public static final SqlTokenType SFLAKE_WHENEVER = keyword("WHENEVER");
}
