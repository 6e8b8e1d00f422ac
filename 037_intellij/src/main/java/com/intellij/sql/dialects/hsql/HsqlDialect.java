package com.intellij.sql.dialects.hsql;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** HSQLDB's SQL: its keywords ({@link HsqlTypes}), of which its core reserved words cannot stand as names. */
public class HsqlDialect extends Sql92Dialect {
  public static final HsqlDialect INSTANCE = new HsqlDialect();

  /** HSQLDB's core reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ALL AND ANY ARRAY AS BETWEEN BY CALL CASE CAST CORRESPONDING CREATE CROSS " +
    "DEFAULT DISTINCT DO DROP ELSE EXCEPT EXISTS FETCH FOR FROM FULL GRANT GROUP HAVING IN INNER INTERSECT INTO IS JOIN LEFT " +
    "LIKE NATURAL NOT ON OR ORDER OUTER PRIMARY REFERENCES RIGHT SELECT SET SOME TABLE THEN TO TRIGGER UNION UNIQUE USING " +
    "VALUES WHEN WHERE WITH").split(" "));

  /** The keyword tables, made on first use (they read {@link HsqlTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(HsqlTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected HsqlDialect() {
    super("HSQLDB");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "HSQLDB";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.HSQL;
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
