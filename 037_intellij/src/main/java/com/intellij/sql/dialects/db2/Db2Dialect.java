package com.intellij.sql.dialects.db2;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** IBM Db2's SQL: its keywords ({@link Db2Types}), of which the reserved words below cannot stand as names. */
public class Db2Dialect extends Sql92Dialect {
  public static final Db2Dialect INSTANCE = new Db2Dialect();

  /** The words that cannot stand as names here (a table's or column's alias among them); the other keywords may. */
  private static final Set<String> RESERVED = Set.of(("ALL ALTER AND ANY AS ASC BETWEEN BY CALL CASE CAST CHECK COLUMN " +
    "CONSTRAINT CREATE CROSS CURRENT CURRENT_DATE CURRENT_TIME CURRENT_TIMESTAMP DEFAULT DELETE DESC DISTINCT DROP ELSE END " +
    "ESCAPE EXCEPT FETCH FOR FOREIGN FROM FULL GRANT GROUP HAVING IN INNER INSERT INTERSECT INTO IS JOIN LEFT LIKE MERGE NOT " +
    "NULL OF OFFSET ON OR ORDER OUTER PRIMARY REFERENCES REVOKE RIGHT SELECT SET SOME TABLE THEN UNION UNIQUE UPDATE USING " +
    "VALUES VIEW WHEN WHERE WITH").split(" "));

  /** The keyword tables, made on first use. */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(Db2Types.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected Db2Dialect() {
    super("Db2");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "IBM Db2";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.DB2;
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
