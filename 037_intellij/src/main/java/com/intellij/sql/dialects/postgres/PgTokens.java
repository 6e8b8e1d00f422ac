package com.intellij.sql.dialects.postgres;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.sql92.Sql92Tokens;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/** The tokens of PostgreSQL's lexer: SQL-92's keywords (inherited) and PostgreSQL's own. */
public class PgTokens extends Sql92Tokens {
  /** {@code ::}, the cast of the value before it to the type after it. */
  public static final SqlTokenType PG_CAST_OP = new SqlTokenType("::");
  /** PostgreSQL's reserved words after a query ({@code LIMIT}, {@code OFFSET}, {@code FETCH}, {@code FOR}) and after INSERT's rows ({@code RETURNING}). */
  public static final SqlTokenType PG_LIMIT = keyword("LIMIT");
  public static final SqlTokenType PG_OFFSET = keyword("OFFSET");
  public static final SqlTokenType PG_FETCH = keyword("FETCH");
  public static final SqlTokenType PG_FOR = keyword("FOR");
  public static final SqlTokenType PG_RETURNING = keyword("RETURNING");

  /** The shared keyword of the text where one is made, else a new one. */
  private static SqlTokenType keyword(String text) {
    IElementType type = SqlTokenRegistry.findTokenType(text);
    return type instanceof SqlKeywordTokenType ? (SqlTokenType)type : new SqlKeywordTokenType(text);
  }
}
