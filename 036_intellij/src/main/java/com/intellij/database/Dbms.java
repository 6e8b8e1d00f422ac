package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A database management system, known by its name (as stored in data sources, drivers and models). */
public final class Dbms {
  private static final Map<String, Dbms> ourByName = new ConcurrentHashMap<>();

  public static final Dbms UNKNOWN = create("UNKNOWN");
  public static final Dbms POSTGRES = create("POSTGRES");
  public static final Dbms GREENPLUM = create("GREENPLUM");
  public static final Dbms REDSHIFT = create("REDSHIFT");
  public static final Dbms COCKROACH = create("COCKROACH");
  public static final Dbms VERTICA = create("VERTICA");
  public static final Dbms MYSQL = create("MYSQL");
  public static final Dbms MYSQL_AURORA = create("MYSQL_AURORA");
  public static final Dbms MARIA = create("MARIA");
  public static final Dbms MEMSQL = create("MEMSQL");
  public static final Dbms ORACLE = create("ORACLE");
  public static final Dbms MSSQL = create("MSSQL");
  public static final Dbms AZURE = create("AZURE");
  public static final Dbms SYBASE = create("SYBASE");
  public static final Dbms DB2 = create("DB2");
  public static final Dbms DB2_LUW = create("DB2_LUW");
  public static final Dbms DB2_IS = create("DB2_IS");
  public static final Dbms DB2_ZOS = create("DB2_ZOS");
  public static final Dbms SQLITE = create("SQLITE");
  public static final Dbms H2 = create("H2");
  public static final Dbms HSQL = create("HSQL");
  public static final Dbms DERBY = create("DERBY");
  public static final Dbms EXASOL = create("EXASOL");
  public static final Dbms FIREBIRD = create("FIREBIRD");
  public static final Dbms INFORMIX = create("INFORMIX");
  public static final Dbms OPENEDGE = create("OPENEDGE");
  public static final Dbms TERADATA = create("TERADATA");
  public static final Dbms TIBERO = create("TIBERO");
  public static final Dbms SNOWFLAKE = create("SNOWFLAKE");
  public static final Dbms BIGQUERY = create("BIGQUERY");
  public static final Dbms CLICKHOUSE = create("CLICKHOUSE");
  public static final Dbms HIVE = create("HIVE");
  public static final Dbms SPARK = create("SPARK");
  public static final Dbms IGNITE = create("IGNITE");
  public static final Dbms CASSANDRA = create("CASSANDRA");
  public static final Dbms MONGO = create("MONGO");
  public static final Dbms COUCHBASE_QUERY = create("COUCHBASE_QUERY");
  public static final Dbms GITBASE = create("GITBASE");

  private final String myName;

  private Dbms(@NotNull String name) {
    myName = name;
  }

  private static @NotNull Dbms create(@NotNull String name) {
    return ourByName.computeIfAbsent(name, Dbms::new);
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The DBMS of that name, case aside; null for a name no DBMS has. */
  public static @Nullable Dbms byName(@Nullable String name) {
    return name == null ? null : ourByName.get(name.trim().toUpperCase(java.util.Locale.ENGLISH));
  }

  @Override
  public String toString() {
    return myName;
  }
}
