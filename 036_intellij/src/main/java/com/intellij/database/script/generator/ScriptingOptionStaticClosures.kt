package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.openapi.util.Condition
import java.util.function.Supplier

/** The DBMSes each scripting option applies to, by what their SQL has. */

/** An internal option has no name to show. */
object NoOptionName : Supplier<String> {
  override fun get(): String = ""
}

/** Views, routines and triggers with a DEFINER. */
object IgnoreDefinerApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isMysql
}

/** CREATE OR REPLACE. */
object CreateOrReplaceApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isOracle || t.isMysql || t.isDb2 || t.isSnowflake || t.isBigquery || t.isVertica || t.isH2 ||
    t.isSpark || t.isHive || t == Dbms.EXASOL || t == Dbms.FIREBIRD
}

/** CREATE ... IF NOT EXISTS. */
object CreateIfNotExistsApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isSqlite || t.isH2 || t.isHsqldb || t.isSnowflake || t.isBigquery || t.isClickHouse ||
    t.isVertica || t.isSpark || t.isHive || t.isCassandra
}

/** Sequences that keep a current value. */
object ConsiderCurrentSequenceValueApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isOracle || t.isMicrosoft || t.isDb2 || t.isH2 || t.isHsqldb || t.isDerby || t.isSnowflake ||
    t.isVertica || t == Dbms.MARIA || t == Dbms.EXASOL || t == Dbms.FIREBIRD
}

/** Primary and unique keys that can be disabled and enabled. */
object ConsiderKeysApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** Foreign keys that can be disabled and enabled. */
object ConsiderForeignKeysApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle || t.isTransactSql || t.isMysql
}

/** Check constraints that can be disabled and enabled. */
object ConsiderChecksApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle || t.isTransactSql
}

/** Rules that can be disabled and enabled. */
object ConsiderRulesApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Oracle's VARCHAR2 type. */
object Varchar2ToVarcharApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** DROP ... IF EXISTS. */
object IfExistsApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isMicrosoft || t.isSqlite || t.isH2 || t.isHsqldb || t.isSnowflake || t.isBigquery ||
    t.isClickHouse || t.isVertica || t.isSpark || t.isHive || t.isCassandra
}

/** A TRUNCATE that a DELETE can stand for. */
object UseDeleteApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t != Dbms.UNKNOWN && !t.isSqlite
}

/** REFRESH MATERIALIZED VIEW ... WITH NO DATA. */
object WithNoDataApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Objects with an owner set apart from their creation. */
object IgnoreOwnerApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Privileges granted on objects. */
object SkipGrantsApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t != Dbms.UNKNOWN && !t.isSqlite
}

/** Routines run with CALL. */
object CallApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isDb2 || t.isH2 || t.isHsqldb || t.isDerby || t.isSnowflake || t.isBigquery || t == Dbms.EXASOL
}

/** Routines recompiled for the debugger. */
object ForDebugApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** Routines recompiled with their settings kept. */
object ReuseSettingsApplies : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}
