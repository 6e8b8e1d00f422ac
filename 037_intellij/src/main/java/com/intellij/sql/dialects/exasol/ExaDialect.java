package com.intellij.sql.dialects.exasol;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Exasol's SQL and EXAplus commands: its keywords ({@link ExaTypes}), of which its reserved words cannot stand as names. */
public class ExaDialect extends Sql92Dialect {
  public static final ExaDialect INSTANCE = new ExaDialect();
  /** The words that start a query, where parentheses in a FROM item hold one. */
  static final TokenSet QUERY_STARTS = TokenSet.create(ExaTypes.EXA_SELECT, ExaTypes.EXA_WITH, ExaTypes.EXA_VALUES);

  /** Exasol's reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ALL AND AS ASC AT BETWEEN BY CASE CAST CONNECT CONSTRAINT CREATE CROSS " +
    "CURRENT_DATE CURRENT_TIMESTAMP CURRENT_USER DEFAULT DELETE DESC DISTINCT DROP ELSE END EXCEPT EXISTS FALSE FOREIGN FROM " +
    "FULL GROUP HAVING IN INNER INSERT INTERSECT INTO IS JOIN KEY LEFT LIKE LIMIT MERGE MINUS NOT NULL OFFSET ON OR ORDER " +
    "OUTER PREFERRING PRIMARY PRIOR REFERENCES RIGHT SELECT SET TABLE THEN TO TRUE UNION UPDATE USING VALUES WHEN WHERE " +
    "WITH").split(" "));

  /** The keyword tables, made on first use. */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(ExaTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected ExaDialect() {
    super("Exasol");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Exasol";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.EXASOL;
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
