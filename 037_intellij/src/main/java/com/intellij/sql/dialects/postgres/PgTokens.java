package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.sql92.Sql92Tokens;
import com.intellij.sql.psi.SqlTokenType;

/** The tokens of PostgreSQL's lexer: SQL-92's keywords (inherited) and PostgreSQL's own. */
public class PgTokens extends Sql92Tokens {
  /** {@code ::}, the cast of the value before it to the type after it. */
  public static final SqlTokenType PG_CAST_OP = new SqlTokenType("::");
}
