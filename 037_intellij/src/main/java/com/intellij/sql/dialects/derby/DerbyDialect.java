package com.intellij.sql.dialects.derby;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Apache Derby's SQL: its keywords ({@link DerbyTypes}), of which its reserved words cannot stand as names. */
public class DerbyDialect extends Sql92Dialect {
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  /** Derby's reserved words among the keywords here; the others may be names. */
  private static final Set<String> RESERVED = Set.of(("ADD ALL ALTER AND ANY AS ASC AUTHORIZATION BETWEEN BIGINT BOOLEAN BY CALL " +
    "CASCADE CASE CAST CHAR CHARACTER CHECK COLUMN COMMIT CONSTRAINT CREATE CROSS CURRENT CURRENT_DATE CURRENT_ROLE CURRENT_TIME " +
    "CURRENT_TIMESTAMP CURRENT_USER DEC DECIMAL DECLARE DEFAULT DEFERRABLE DEFERRED DELETE DESC DISTINCT DOUBLE DROP ELSE END " +
    "ESCAPE EXCEPT EXECUTE EXISTS EXTERNAL FALSE FETCH FIRST FLOAT FOR FOREIGN FROM FUNCTION GLOBAL GRANT GROUP HAVING IDENTITY " +
    "IMMEDIATE IN INITIALLY INNER INOUT INPUT INSERT INT INTEGER INTERSECT INTO IS ISOLATION JOIN KEY LAST LEFT LIKE NATURAL NEXT " +
    "NO NOT NULL NUMERIC OF ON ONLY OR ORDER OUTER PRESERVE PRIMARY PRIVILEGES PROCEDURE PUBLIC READ REAL REFERENCES RESTRICT " +
    "REVOKE RIGHT ROLLBACK ROWS SCHEMA SELECT SESSION_USER SET SMALLINT SOME SQL TABLE TEMPORARY THEN TO TRUE UNION UNIQUE UPDATE " +
    "USER USING VALUES VARCHAR VARYING VIEW WHEN WHERE WITH XML").split(" "));

  /** The keyword tables, made on first use (they read {@link DerbyTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(DerbyTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected DerbyDialect() {
    super("Derby");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Apache Derby";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.DERBY;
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
