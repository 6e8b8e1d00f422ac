package com.intellij.sql.dialects.snowflake;

import com.intellij.sql.dialects.postgres.PgLexer;

/** Snowflake's lexer: PostgreSQL's ({@code ::} casts and {@code $$} strings, as Snowflake has), with Snowflake's keywords. */
public class SFlakeLexer extends PgLexer {
  public SFlakeLexer() {
    super(SFlakeDialect.LazyData.ourClasses.all);
  }
}
