package com.intellij.sql.dialects.h2;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** H2's SQL: its keywords ({@link H2Types}), of which its reserved words cannot stand as names. */
public class H2Dialect extends Sql92Dialect {
  public static final H2Dialect INSTANCE = new H2Dialect();

  /** H2's reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ALL AND ANY AS AUTHORIZATION BETWEEN CASE CAST CHECK CONSTRAINT CROSS " +
    "CURRENT_DATE CURRENT_ROLE CURRENT_SCHEMA CURRENT_TIME CURRENT_TIMESTAMP CURRENT_USER DEFAULT DISTINCT ELSE END EXCEPT EXISTS " +
    "FALSE FETCH FOR FOREIGN FROM FULL GROUP HAVING IF IN INNER INTERSECT IS JOIN KEY LEFT LIKE LIMIT LOCALTIME LOCALTIMESTAMP " +
    "MINUS NATURAL NOT NULL OFFSET ON OR ORDER OVER PRIMARY RIGHT ROW ROWS SELECT SESSION_USER SET SOME TABLE TO TRUE UNION " +
    "UNIQUE USER USING VALUE VALUES WHEN WHERE WITH").split(" "));

  /** The keyword tables, made on first use (they read {@link H2Types}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(H2Types.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected H2Dialect() {
    super("H2");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "H2";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.H2;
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
