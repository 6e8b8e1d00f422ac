package com.intellij.sql.dialects.clickhouse;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.clickhouse.model.CHouseTableColumn;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.psi.DbElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlTypeSystem;
import com.intellij.sql.dialects.base.TokenClasses;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.util.SqlTokenRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** ClickHouse's SQL: its keywords ({@link CHouseTypes}), of which the words that end or join a query's parts cannot stand as names. */
public class CHouseDialect extends Sql92Dialect {
  public static final CHouseDialect INSTANCE = new CHouseDialect();

  /** The keywords here that may not be names (an alias must not take them); the others may. */
  private static final Set<String> RESERVED = Set.of(("ALL AND ANTI ANY AS ASC ASOF BETWEEN BY CASE CREATE CROSS DESC " +
    "DISTINCT DROP ELSE END ENGINE EXISTS FALSE FINAL FORMAT FROM FULL GLOBAL GROUP HAVING IF IN INNER INTERVAL INTO IS JOIN " +
    "LEFT LIKE LIMIT NOT NULL OFFSET ON OR ORDER OUTER PARTITION PREWHERE PRIMARY RIGHT SAMPLE SELECT SEMI SETTINGS TABLE THEN " +
    "TO TRUE TTL UNION USING VALUES WHEN WHERE WITH").split(" "));

  /** The keyword tables, made on first use (they read {@link CHouseTypes}, whose lazy node type names this dialect). */
  static final class LazyData {
    static final TokenClasses ourClasses = new TokenClasses(CHouseTypes.class, RESERVED::contains);
    static final TokenSet ourNameKeywords = TokenSet.andNot(ourClasses.all, ourClasses.reserved);
    static final Set<String> ourReservedKeywords = SqlTokenRegistry.getTokens(ourClasses.reserved);
  }

  protected CHouseDialect() {
    super("ClickHouse");
  }

  @Override
  public @NotNull String getDisplayName() {
    return "ClickHouse";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.CLICKHOUSE;
  }

  @Override
  public @NotNull SqlTypeSystem getTypeSystem() {
    return CHouseTypeSystem.INSTANCE;
  }

  /**
   * The row's type without its computed columns, which {@code *} leaves out: those whose values are MATERIALIZED or
   * an ALIAS (a column defined in the script, or one of the model: a generated one).
   */
  public static @NotNull SqlTableType filterComputedColumns(@NotNull SqlTableType type) {
    SqlTableType result = type;
    for (int i = 0; i < type.getColumnCount(); i++) {
      if (isComputed(type.getSourceColumnElement(i))) result = result.subtract(type.getColumnElement(i));
    }
    return result;
  }

  private static boolean isComputed(@Nullable PsiElement column) {
    if (column instanceof DbElement && ((DbElement)column).getDelegate() instanceof CHouseTableColumn modelColumn) {
      return modelColumn.getColumnKind() == ColumnKind.GENERATED_STORED || modelColumn.getColumnKind() == ColumnKind.GENERATED_VIRTUAL;
    }
    if (!(column instanceof SqlColumnDefinition)) return false;
    ASTNode value = column.getNode().findChildByType(CHouseTypes.CH_DEFAULT_CONSTRAINT_DEFINITION);
    IElementType kind = value == null || value.getFirstChildNode() == null ? null : value.getFirstChildNode().getElementType();
    return kind == CHouseTypes.CH_MATERIALIZED || kind == CHouseTypes.CH_ALIAS;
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
