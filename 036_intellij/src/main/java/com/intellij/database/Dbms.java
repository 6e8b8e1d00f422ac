/*
 * Models each database system as one interned object per upper-case name, so that every check can
 * compare by identity. The constants fill a shared name map on class load. byName looks names up
 * there, while fromString and forConnection fall back to keyword matching over free text. The
 * is-methods group related systems by identity tests, and display names come from a fixed table or
 * are derived from the name.
 */
package com.intellij.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A database management system, known by its name (as stored in data sources, drivers and models). */
public final class Dbms {
  /**
   * Declared before the constants because each constant's initializer calls create, which writes
   * into this map; placed below them, the map would still be null during class initialization.
   */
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

  /**
   * Private so that only create, through the map, can make instances.
   */
  private Dbms(@NotNull String name) {
    myName = name;
  }

  /**
   * computeIfAbsent makes a second create with the same name return the first object, which keeps
   * one instance per name and lets the is-methods and callers compare with ==.
   */
  private static @NotNull Dbms create(@NotNull String name) {
    return ourByName.computeIfAbsent(name, Dbms::new);
  }

  public @NotNull String getName() {
    return myName;
  }

  /** The DBMS's name as shown: the product's name for the known ones, else the DBMS's own name. */
  public @NotNull String getDisplayName() {
    String name = DISPLAY_NAMES.get(myName);
    // Names without a table entry keep their first character and lower-case the rest: TERADATA
    // becomes Teradata and MYSQL_AURORA becomes Mysql_aurora, underscore included.
    return name != null ? name : myName.charAt(0) + myName.substring(1).toLowerCase(java.util.Locale.ENGLISH);
  }

  private static final Map<String, String> DISPLAY_NAMES = Map.ofEntries(
    Map.entry("UNKNOWN", "Unknown"), Map.entry("POSTGRES", "PostgreSQL"), Map.entry("MYSQL", "MySQL"),
    Map.entry("MARIA", "MariaDB"), Map.entry("ORACLE", "Oracle"), Map.entry("MSSQL", "Microsoft SQL Server"),
    Map.entry("SQLITE", "SQLite"), Map.entry("H2", "H2"), Map.entry("HSQL", "HSQLDB"), Map.entry("DB2", "Db2"),
    Map.entry("CLICKHOUSE", "ClickHouse"), Map.entry("BIGQUERY", "BigQuery"), Map.entry("MONGO", "MongoDB"));

  /** The icon shown for the DBMS's data sources and drivers. */
  public @NotNull javax.swing.Icon getIcon() {
    // Every instance returns this same icon field, whatever its name.
    return icons.DatabaseIcons.Dbms;
  }

  /** The DBMS of that name, case aside; null for a name no DBMS has. */
  public static @Nullable Dbms byName(@Nullable String name) {
    // Trimming and upper-casing let " postgres " find POSTGRES; only names created here are found,
    // so any other text gives null rather than a new instance.
    return name == null ? null : ourByName.get(name.trim().toUpperCase(java.util.Locale.ENGLISH));
  }

  /** The family tests: each DBMS with those that speak its dialect or are built on it. */
  public boolean isPostgres() {
    return this == POSTGRES || this == GREENPLUM || this == REDSHIFT || this == COCKROACH;
  }

  /**
   * Single-member tests such as this one match only their own constant, so GREENPLUM passes both
   * isPostgres and isGreenplum.
   */
  public boolean isGreenplum() {
    return this == GREENPLUM;
  }

  public boolean isRedshift() {
    return this == REDSHIFT;
  }

  public boolean isVertica() {
    return this == VERTICA;
  }

  public boolean isMysql() {
    return this == MYSQL || this == MYSQL_AURORA || this == MARIA || this == MEMSQL;
  }

  public boolean isOracle() {
    return this == ORACLE;
  }

  /**
   * AZURE counts here, and therefore also passes isTransactSql.
   */
  public boolean isMicrosoft() {
    return this == MSSQL || this == AZURE;
  }

  public boolean isSybase() {
    return this == SYBASE;
  }

  /** SQL Server's and Sybase's Transact-SQL. */
  public boolean isTransactSql() {
    return isMicrosoft() || isSybase();
  }

  public boolean isDb2() {
    return this == DB2 || this == DB2_LUW || this == DB2_IS || this == DB2_ZOS;
  }

  public boolean isSqlite() {
    return this == SQLITE;
  }

  public boolean isH2() {
    return this == H2;
  }

  public boolean isHsqldb() {
    return this == HSQL;
  }

  public boolean isExasol() {
    return this == EXASOL;
  }

  public boolean isDerby() {
    return this == DERBY;
  }

  public boolean isSnowflake() {
    return this == SNOWFLAKE;
  }

  public boolean isBigquery() {
    return this == BIGQUERY;
  }

  public boolean isClickHouse() {
    return this == CLICKHOUSE;
  }

  public boolean isHive() {
    return this == HIVE;
  }

  public boolean isSpark() {
    return this == SPARK;
  }

  public boolean isCassandra() {
    return this == CASSANDRA;
  }

  public boolean isMongo() {
    return this == MONGO;
  }

  /** A store of documents rather than tables of rows. */
  public boolean isDocumentOriented() {
    return this == MONGO || this == COUCHBASE_QUERY;
  }

  /**
   * Scanned in array order against lower-cased text, and the first hit wins: a text containing
   * both greenplum and postgres yields GREENPLUM, aurora is tried before mysql, and h2 comes last
   * so any other keyword matches first. Several keywords may share one name, as singlestore and
   * memsql do.
   */
  private static final String[][] KEYWORDS = {
    {"greenplum", "GREENPLUM"}, {"redshift", "REDSHIFT"}, {"cockroach", "COCKROACH"}, {"postgres", "POSTGRES"},
    {"vertica", "VERTICA"}, {"aurora", "MYSQL_AURORA"}, {"maria", "MARIA"}, {"memsql", "MEMSQL"}, {"singlestore", "MEMSQL"},
    {"mysql", "MYSQL"}, {"oracle", "ORACLE"}, {"azure", "AZURE"}, {"sqlserver", "MSSQL"}, {"sql server", "MSSQL"},
    {"jtds", "MSSQL"}, {"sybase", "SYBASE"}, {"adaptive server", "SYBASE"}, {"db2", "DB2"}, {"sqlite", "SQLITE"},
    {"hsql", "HSQL"}, {"derby", "DERBY"}, {"exasol", "EXASOL"}, {"firebird", "FIREBIRD"}, {"informix", "INFORMIX"},
    {"openedge", "OPENEDGE"}, {"teradata", "TERADATA"}, {"tibero", "TIBERO"}, {"snowflake", "SNOWFLAKE"},
    {"bigquery", "BIGQUERY"}, {"clickhouse", "CLICKHOUSE"}, {"hive", "HIVE"}, {"spark", "SPARK"}, {"ignite", "IGNITE"},
    {"cassandra", "CASSANDRA"}, {"mongo", "MONGO"}, {"couchbase", "COUCHBASE_QUERY"}, {"gitbase", "GITBASE"}, {"h2", "H2"}};

  /** The DBMS that a connection's URL names, else its driver class. */
  public static @NotNull Dbms forConnection(@NotNull com.intellij.database.model.RawConnectionConfig config) {
    // A null URL, or one that names nothing, gives UNKNOWN and sends the lookup on to the driver
    // class, which may itself give UNKNOWN.
    Dbms byUrl = fromString(config.getUrl());
    return byUrl != UNKNOWN ? byUrl : fromString(config.getDriverClass());
  }

  /**
   * The DBMS that a text names: a DBMS's own name, or a product name, driver class or id that contains its name
   * ({@code "PostgreSQL"}, {@code "org.postgresql.Driver"}); {@link #UNKNOWN} where it names none.
   */
  public static @NotNull Dbms fromString(@Nullable String text) {
    if (text == null) return UNKNOWN;
    // An exact name, case and surrounding spaces aside, wins before any keyword search, so the
    // text mysql gives MYSQL directly.
    Dbms byName = byName(text);
    if (byName != null) return byName;
    String lower = text.toLowerCase(java.util.Locale.ENGLISH);
    // Example: "mysql aurora" upper-cases to MYSQL AURORA, which is no name, so the scan runs;
    // aurora precedes mysql in KEYWORDS, giving MYSQL_AURORA.
    for (String[] keyword : KEYWORDS) {
      // The get cannot miss, because every second column value is the name of a constant created
      // above.
      if (lower.contains(keyword[0])) return ourByName.get(keyword[1]);
    }
    return UNKNOWN;
  }

  @Override
  public String toString() {
    // Returns the bare name, so concatenation and logs show POSTGRES rather than the display name.
    return myName;
  }
}
