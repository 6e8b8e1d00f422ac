package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kinds of things SQL text names beyond the database's objects (aliases, labels, cursors, parameters...);
 * the database's own kinds are {@link ObjectKind}'s and are reached through this class too.
 */
public final class SqlDbElementType extends ObjectKind {
  /** Every SQL kind by its code. */
  public static final Map<String, ObjectKind> ourSqlKinds = new ConcurrentHashMap<>();

  public static final SqlDbElementType ANY = new SqlDbElementType("any", null);
  public static final SqlDbElementType CONSTRAINT = new SqlDbElementType("constraint", TABLE);
  public static final SqlDbElementType LOCAL_ALIAS = new SqlDbElementType("local-alias", null);
  public static final SqlDbElementType COLUMN_ALIAS = new SqlDbElementType("column-alias", LOCAL_ALIAS);
  public static final SqlDbElementType LABEL = new SqlDbElementType("label", null);
  public static final SqlDbElementType CURSOR = new SqlDbElementType("cursor", null);
  public static final SqlDbElementType SYSTEM_VARIABLE = new SqlDbElementType("system-variable", null);
  public static final SqlDbElementType QUERY_PARAMETER = new SqlDbElementType("query-parameter", null);
  public static final SqlDbElementType GENERIC_AT_LINK = new SqlDbElementType("generic-at-link", null);
  public static final SqlDbElementType CHARSET = new SqlDbElementType("charset", null);
  public static final SqlDbElementType SAVEPOINT = new SqlDbElementType("savepoint", null);
  public static final SqlDbElementType DIRECTORY = new SqlDbElementType("directory", null);
  public static final SqlDbElementType INDEXTYPE = new SqlDbElementType("indextype", null);
  public static final SqlDbElementType POLICY = new SqlDbElementType("policy", null);
  public static final SqlDbElementType SECURITY_POLICY = new SqlDbElementType("security-policy", null);
  public static final SqlDbElementType POOL = new SqlDbElementType("pool", null);
  public static final SqlDbElementType PROFILE = new SqlDbElementType("profile", null);
  public static final SqlDbElementType SERVICE = new SqlDbElementType("service", null);
  public static final SqlDbElementType STATISTICS = new SqlDbElementType("statistics", null);
  public static final SqlDbElementType WORKLOAD = new SqlDbElementType("workload", null);

  /** The kind this one is named inside, if any. */
  public final @Nullable ObjectKind parentType;

  /** A kind of a dialect of its own, given with its bundle's display name (the name shown is its code's words, as for every kind). */
  public SqlDbElementType(@NotNull String code, @Nullable ObjectKind parentType, @NotNull java.util.function.Supplier<String> displayName) {
    this(code, parentType);
  }

  private SqlDbElementType(@NotNull String code, @Nullable ObjectKind parentType) {
    super(code, false);
    this.parentType = parentType;
    ourSqlKinds.put(code, this);
  }
}
