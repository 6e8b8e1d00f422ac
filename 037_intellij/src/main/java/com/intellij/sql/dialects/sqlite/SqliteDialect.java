package com.intellij.sql.dialects.sqlite;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** SQLite's SQL: its keywords ({@link SqliteTypes}), of which the reserved ones cannot stand as names. */
public class SqliteDialect extends Sql92Dialect {
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  /** SQLite's words that cannot be names, and the join words and WINDOW, which end a table's alias; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ADD ALL ALTER AND AS AUTOINCREMENT BETWEEN CASE CHECK COLLATE COMMIT " +
    "CONSTRAINT CREATE CROSS DEFAULT DEFERRABLE DELETE DISTINCT DROP ELSE ESCAPE EXCEPT EXISTS FOREIGN FROM FULL GROUP HAVING IN " +
    "INDEX INNER INSERT INTERSECT INTO IS ISNULL JOIN LEFT LIMIT NATURAL NOT NOTHING NOTNULL NULL ON OR ORDER OUTER PRIMARY " +
    "REFERENCES RETURNING RIGHT SELECT SET TABLE THEN TO TRANSACTION UNION UNIQUE UPDATE USING VALUES WHEN WHERE WINDOW").split(" "));

  /** The keyword tables, made on first use (they read {@link SqliteTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(SqliteTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected SqliteDialect() {
    super("SQLite");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "SQLite";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.SQLITE;
  }

  @Override
  public @NotNull Set<String> getReservedKeywords() {
    return LazyData.ourReservedKeywords;
  }

  @Override
  public @NotNull TokenSet getKeywordTokens() {
    return LazyData.ourClasses.all;
  }
}
