package com.intellij.sql.dialects.bigquery;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** BigQuery's SQL: its keywords ({@link BigQueryTypes}), of which its reserved words cannot stand as names. */
public class BigQueryDialect extends Sql92Dialect {
  public static final BigQueryDialect INSTANCE = new BigQueryDialect();

  /** BigQuery's reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ALL AND ANY ARRAY AS ASC AT BETWEEN BY CASE CAST COLLATE CONTAINS CREATE " +
    "CROSS CUBE CURRENT DEFAULT DEFINE DESC DISTINCT ELSE END ENUM ESCAPE EXCEPT EXCLUDE EXISTS EXTRACT FALSE FETCH FOLLOWING FOR " +
    "FROM FULL GROUP GROUPING GROUPS HASH HAVING IF IGNORE IN INNER INTERSECT INTERVAL INTO IS JOIN LATERAL LEFT LIKE LIMIT LOOKUP " +
    "MERGE NATURAL NEW NO NOT NULL NULLS OF ON OR ORDER OUTER OVER PARTITION PRECEDING PROTO QUALIFY RANGE RECURSIVE RESPECT RIGHT " +
    "ROLLUP ROWS SELECT SET SOME STRUCT TABLESAMPLE THEN TO TREAT TRUE UNBOUNDED UNION UNNEST USING WHEN WHERE WINDOW WITH WITHIN").split(" "));

  /** The keyword tables, made on first use (they read {@link BigQueryTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(BigQueryTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected BigQueryDialect() {
    super("BigQuery");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "BigQuery";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.BIGQUERY;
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
