package com.intellij.sql.dialects.cassandra;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.dialects.sql92.Sql92Tokens;
import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.dialects.sql92.Sql92Tokens.*;

/** Cassandra's query language (CQL): its statement words ({@link CassTypes}) and SQL-92's expression words reserved. */
public class CassDialect extends Sql92Dialect {
  public static final CassDialect INSTANCE = new CassDialect();

  /** The keyword tables, made on first use; SQL-92's words that CQL does not reserve may stand as names. */
  static final class LazyData {
    static final TokenSet ourCqlKeywords = new TokenClasses(CassTypes.class).all;
    static final TokenSet ourKeywords = TokenSet.orSet(new TokenClasses(Sql92Tokens.class).all, ourCqlKeywords);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourKeywords, TokenSet.orSet(ourCqlKeywords, TokenSet.create(
      SQL92_AND, SQL92_OR, SQL92_NOT, SQL92_IN, SQL92_IS, SQL92_NULL, SQL92_LIKE, SQL92_BETWEEN, SQL92_CASE, SQL92_WHEN,
      SQL92_THEN, SQL92_ELSE, SQL92_END, SQL92_TRUE, SQL92_FALSE)));
  }

  protected CassDialect() {
    super("Cassandra");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Cassandra";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.CASSANDRA;
  }

  @Override
  public @NotNull TokenSet getKeywordTokens() {
    return LazyData.ourKeywords;
  }
}
