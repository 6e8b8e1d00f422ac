package com.intellij.sql.dialects.greenplum;

import com.intellij.sql.dialects.postgres.PgLexer;

/** Greenplum's lexer: PostgreSQL's, with Greenplum's keywords too. */
public class GPlumLexer extends PgLexer {
  public GPlumLexer() {
    super(GPlumDialect.LazyData.ourKeywords);
  }
}
