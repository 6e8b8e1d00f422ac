package com.intellij.sql.dialects.couchbase;

import com.intellij.database.Dbms;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** Couchbase's query language (N1QL): its keywords ({@link CouchbaseTypes}), all reserved but a few. */
public class CouchbaseDialect extends Sql92Dialect {
  public static final CouchbaseDialect INSTANCE = new CouchbaseDialect();
  /** The words that start a query, where parentheses in a FROM item hold one. */
  static final TokenSet QUERY_STARTS = TokenSet.create(CouchbaseTypes.COUCH_SELECT, CouchbaseTypes.COUCH_FROM, CouchbaseTypes.COUCH_WITH);
  /** The keywords here that may stand as names. */
  private static final Set<String> NOT_RESERVED = Set.of("DATE", "READY", "UNTIL", "WAIT");

  /** The keyword tables, made on first use. */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(CouchbaseTypes.class, word -> !NOT_RESERVED.contains(word));
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected CouchbaseDialect() {
    super("Couchbase");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "Couchbase Query";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.COUCHBASE_QUERY;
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
