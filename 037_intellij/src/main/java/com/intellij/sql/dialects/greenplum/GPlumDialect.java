package com.intellij.sql.dialects.greenplum;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.postgres.PgDialect;
import com.intellij.sql.dialects.postgres.PgTokens;
import org.jetbrains.annotations.NotNull;

/** Greenplum's SQL: PostgreSQL's, with Greenplum's own statements and keywords ({@link GPlumTypes}). */
public class GPlumDialect extends PgDialect {
  public static final GPlumDialect INSTANCE = new GPlumDialect();

  /** The keyword tables, made on first use: PostgreSQL's and Greenplum's; Greenplum's own words may stand as names. */
  static final class LazyData {
    static final TokenSet ourPgKeywords = new TokenClasses(PgTokens.class).all;
    static final TokenSet ourKeywords = TokenSet.orSet(ourPgKeywords, new TokenClasses(GPlumTypes.class).all);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourKeywords, ourPgKeywords);
  }

  public GPlumDialect() {
    super("Greenplum");
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.GREENPLUM;
  }
}
