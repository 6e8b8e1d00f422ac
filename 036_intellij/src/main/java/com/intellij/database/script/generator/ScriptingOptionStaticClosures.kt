package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.openapi.util.Condition
import java.util.function.Supplier

/** The DBMSes each scripting option applies to, by what their SQL has. */

/** An internal option has no name to show. */
object ScriptingOptionStaticInternalOptionClosure : Supplier<String> {
  override fun get(): String = ""
}

/** Views, routines and triggers with a DEFINER. */
object ScriptingOptionStaticIGNOREDEFINERClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isMysql
}

/** CREATE OR REPLACE. */
object ScriptingOptionStaticCREATEORREPLACEClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isOracle || t.isMysql || t.isDb2 || t.isSnowflake || t.isBigquery || t.isVertica || t.isH2 ||
    t.isSpark || t.isHive || t == Dbms.EXASOL || t == Dbms.FIREBIRD
}

/** CREATE ... IF NOT EXISTS. */
object ScriptingOptionStaticCREATEIFNOTEXISTSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isSqlite || t.isH2 || t.isHsqldb || t.isSnowflake || t.isBigquery || t.isClickHouse ||
    t.isVertica || t.isSpark || t.isHive || t.isCassandra
}

/** Sequences that keep a current value. */
object ScriptingOptionStaticCONSIDERCURRENTSEQUENCEVALUEClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isOracle || t.isMicrosoft || t.isDb2 || t.isH2 || t.isHsqldb || t.isDerby || t.isSnowflake ||
    t.isVertica || t == Dbms.MARIA || t == Dbms.EXASOL || t == Dbms.FIREBIRD
}

/** Primary and unique keys that can be disabled and enabled. */
object ScriptingOptionStaticCONSIDERKEYSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** Foreign keys that can be disabled and enabled. */
object ScriptingOptionStaticCONSIDERFOREIGNKEYSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle || t.isTransactSql || t.isMysql
}

/** Check constraints that can be disabled and enabled. */
object ScriptingOptionStaticCONSIDERCHECKSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle || t.isTransactSql
}

/** Rules that can be disabled and enabled. */
object ScriptingOptionStaticCONSIDERRULESClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Oracle's VARCHAR2 type. */
object ScriptingOptionStaticVARCHAR2TOVARCHARClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** DROP ... IF EXISTS. */
object ScriptingOptionStaticIFEXISTSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isMicrosoft || t.isSqlite || t.isH2 || t.isHsqldb || t.isSnowflake || t.isBigquery ||
    t.isClickHouse || t.isVertica || t.isSpark || t.isHive || t.isCassandra
}

/** A TRUNCATE that a DELETE can stand for. */
object ScriptingOptionStaticUSEDELETEClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t != Dbms.UNKNOWN && !t.isSqlite
}

/** REFRESH MATERIALIZED VIEW ... WITH NO DATA. */
object ScriptingOptionStaticWITHNODATAClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Objects with an owner set apart from their creation. */
object ScriptingOptionStaticIGNOREOWNERClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isPostgres
}

/** Privileges granted on objects. */
object ScriptingOptionStaticSKIPGRANTSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t != Dbms.UNKNOWN && !t.isSqlite
}

/** Routines run with CALL. */
object ScriptingOptionStaticCALLClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean =
    t.isPostgres || t.isMysql || t.isDb2 || t.isH2 || t.isHsqldb || t.isDerby || t.isSnowflake || t.isBigquery || t == Dbms.EXASOL
}

/** Routines recompiled for the debugger. */
object ScriptingOptionStaticFORDEBUGClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}

/** Routines recompiled with their settings kept. */
object ScriptingOptionStaticREUSESETTINGSClosure : Condition<Dbms> {
  override fun value(t: Dbms): Boolean = t.isOracle
}
