package com.intellij.sql.dialects.hive;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Hive's SQL: its keywords ({@link HiveTypes}), of which its reserved words cannot stand as names. */
public class HiveDialect extends Sql92Dialect {
  public static final HiveDialect INSTANCE = new HiveDialect();

  /** Hive's reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ALL ALTER AND ARRAY AS AUTHORIZATION BETWEEN BIGINT BINARY BOOLEAN BY CASE " +
    "CAST CHAR COLUMN CONF CONSTRAINT CREATE CROSS CUBE CURRENT DATABASE DATE DECIMAL DELETE DESCRIBE DISTINCT DOUBLE DROP ELSE " +
    "END EXCHANGE EXISTS EXTENDED EXTERNAL FALSE FLOAT FOLLOWING FOR FOREIGN FROM FULL FUNCTION GRANT GROUP GROUPING HAVING IF " +
    "IMPORT IN INNER INSERT INT INTEGER INTERSECT INTERVAL INTO IS JOIN LATERAL LEFT LIKE LOCAL MACRO MAP NONE NOT NULL NUMERIC OF " +
    "ON ONLY OR ORDER OUT OUTER OVER PARTITION PERCENT PRECEDING PRECISION PRESERVE PRIMARY RANGE REDUCE REFERENCES REGEXP REVOKE " +
    "RIGHT RLIKE ROLLBACK ROLLUP ROW ROWS SELECT SET SMALLINT START SYNC TABLE TABLESAMPLE THEN TIME TIMESTAMP TO TRANSFORM " +
    "TRIGGER TRUE TRUNCATE UNBOUNDED UNION UNIQUEJOIN UPDATE USER USING VALUES VARCHAR VIEWS WHEN WHERE WINDOW WITH COMMIT").split(" "));

  /** The keyword tables, made on first use (they read {@link HiveTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(HiveTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected HiveDialect() {
    super("Hive");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Apache Hive";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.HIVE;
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
