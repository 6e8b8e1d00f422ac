/*
 * Lists Snowflake account and schema objects by running SHOW and DESC statements through a
 * DBTransaction and turning each result row into a small holder class whose public fields are
 * named like the statement's result columns. The retrieve* methods hand back a whole list or map,
 * while the process* methods pass each holder to a caller callback in turn. Every schema-scoped
 * statement is built from the fqName extensions at the bottom, which join enquoted database,
 * schema and object names. Those extensions dereference parent links with !!, so a schema needs
 * its database set, and a table, format or routine needs its schema set, before it is queried.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.snowflake.generator.SFlakeNamingService
import com.intellij.database.dialects.snowflake.model.SFlakeDatabase
import com.intellij.database.dialects.snowflake.model.SFlakeFormat
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.dialects.snowflake.model.SFlakeTable
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import kotlin.jvm.JvmField

/**
 * A singleton, so every caller shares the one instance; each method builds and runs exactly one
 * statement per call.
 */
object SFlakeIntroQueries : BaseIntroQueries() {

  /**
   * Any field not assigned from a row keeps its initial value, so flags read as 'N' and the name
   * reads as empty.
   */
  class DbInfo {
    @JvmField var name: String = ""
    @JvmField var is_default: Char = 'N'
    @JvmField var is_current: Char = 'N'
    @JvmField var comment: String? = null

    @JvmField var options: String? = null
    @JvmField var retention_time: String? = null
  }

  /**
   * Unscoped, so it lists every database the statement returns, with no name quoting needed.
   */
  fun retrieveDatabases(tran: DBTransaction): List<DbInfo> {
    return retrieveList(tran, DbInfo::class.java, "show databases", null)
  }

  class RoleInfo {
    @JvmField var name: String = ""
    @JvmField var comment: String? = null
  }

  fun retrieveRoles(tran: DBTransaction): List<RoleInfo> {
    return retrieveList(tran, RoleInfo::class.java, "show roles", null)
  }

  class UserInfo {
    @JvmField var name: String = ""

    @JvmField var login_name: String = ""
    @JvmField var display_name: String = ""
    @JvmField var first_name: String = ""
    @JvmField var last_name: String = ""
    @JvmField var email: String = ""

    @JvmField var comment: String? = null
    @JvmField var disabled: String = ""

    @JvmField var default_warehouse: String? = null
    @JvmField var default_namespace: String? = null
    @JvmField var default_role: String? = null
  }

  /**
   * Only this call and processMatViews pass a non-null fifth argument to processList; every other
   * process* call passes null there.
   */
  fun processUsers(tran: DBTransaction, action: (UserInfo) -> Unit) {
    processList(tran, UserInfo::class.java, "show users", null, SFlakeAccessControlError, action)
  }

  class WhInfo {
    @JvmField var name: String = ""
    @JvmField var size: String = ""
    /**
     * Nullable, so a missing auto-suspend value stays null rather than becoming 0.
     */
    @JvmField var auto_suspend: Int? = null
    @JvmField var auto_resume: String = ""
    @JvmField var resource_monitor: String = ""
    @JvmField var comment: String? = null
  }

  fun processWarehouses(tran: DBTransaction, action: (WhInfo) -> Unit) {
    processList(tran, WhInfo::class.java, "show warehouses", null, null, action)
  }

  class ScInfo {
    @JvmField var name: String = ""
    @JvmField var is_default: Char = 'N'
    @JvmField var is_current: Char = 'N'
    @JvmField var comment: String? = null

    @JvmField var options: String? = null
    @JvmField var retention_time: String? = null
  }

  fun retrieveSchemas(tran: DBTransaction, db: SFlakeDatabase): List<ScInfo> {
    // The database name is enquoted by fqName, so names with mixed case or special characters are
    // sent as written; for database D the statement ends with enquoteName("D").
    return retrieveList(tran, ScInfo::class.java, "show schemas in database " + db.fqName(), null)
  }

  class TableInfo {
    @JvmField var name: String = ""
    @JvmField var kind: String? = null
    @JvmField var comment: String? = null

    @JvmField var cluster_by: String? = null

    @JvmField var retention_time: String? = null
  }

  /**
   * Results are limited to the one schema, so fetching a whole database means one call per schema.
   */
  fun processTables(tran: DBTransaction, sc: SFlakeSchema, action: (TableInfo) -> Unit) {
    processList(tran, TableInfo::class.java, "show tables in schema " + sc.fqName(), null, null, action)
  }

  class ViewInfo {
    @JvmField var name: String = ""

    @JvmField var comment: String? = null
    @JvmField var text: String? = null
    @JvmField var is_secure: String? = null
  }

  fun processViews(tran: DBTransaction, sc: SFlakeSchema, action: (ViewInfo) -> Unit) {
    processList(tran, ViewInfo::class.java, "show views in schema " + sc.fqName(), null, null, action)
  }

  class MatViewInfo {
    @JvmField var name: String = ""
    @JvmField var cluster_by: String? = null

    @JvmField var invalid: String? = null
    @JvmField var comment: String? = null
    @JvmField var text: String? = null
    @JvmField var is_secure: String? = null
  }

  fun processMatViews(tran: DBTransaction, sc: SFlakeSchema, action: (MatViewInfo) -> Unit) {
    // Passes SFlakeMatViewsUnsupportedError where the other schema queries pass null.
    processList(tran, MatViewInfo::class.java, "show materialized views in schema " + sc.fqName(), null, SFlakeMatViewsUnsupportedError, action)
  }

  class ColumnInfo {
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    @JvmField var data_type: String? = null
    /**
     * The trailing underscore is needed because null is a hard Kotlin keyword; default_ follows
     * the same pattern.
     */
    @JvmField var null_: String? = null
    @JvmField var default_: String? = null
    @JvmField var kind: String? = null
    @JvmField var expression: String? = null
    @JvmField var comment: String? = null

    @JvmField var autoincrement: String? = null
  }

  /**
   * Columns for every table in the schema arrive in one result, so table_name is what ties each
   * row back to its table.
   */
  fun processColumns(tran: DBTransaction, sc: SFlakeSchema, action: (ColumnInfo) -> Unit) {
    processList(tran, ColumnInfo::class.java, "show columns in schema " + sc.fqName(), null, null, action)
  }

  class KeyColumnInfo {
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    /**
     * One row per key column; key_sequence orders the columns of a multi-column key sharing one
     * constraint_name, and it stays 1 if the row gives no value.
     */
    @JvmField var key_sequence: Int = 1
    @JvmField var constraint_name: String = ""

    @JvmField var comment: String? = null
  }

  fun processPrimaryKeysCols(tran: DBTransaction, sc: SFlakeSchema, action: (KeyColumnInfo) -> Unit) {
    processList(tran, KeyColumnInfo::class.java, "show primary keys in schema " + sc.fqName(), null, null, action)
  }

  /**
   * Reuses KeyColumnInfo because primary and unique key rows share the same column set.
   */
  fun processUniqueKeysCols(tran: DBTransaction, sc: SFlakeSchema, action: (KeyColumnInfo) -> Unit) {
    processList(tran, KeyColumnInfo::class.java, "show unique keys in schema " + sc.fqName(), null, null, action)
  }

  class FKeyColumnInfo {
    /**
     * Only the referenced side carries a schema name; the referencing fk_table_name is resolved
     * against the schema the query was scoped to.
     */
    @JvmField var pk_schema_name: String = ""
    @JvmField var pk_table_name: String = ""
    @JvmField var pk_column_name: String = ""

    @JvmField var fk_table_name: String = ""
    @JvmField var fk_column_name: String = ""

    @JvmField var key_sequence: Int = 1
    @JvmField var update_rule: String? = null
    @JvmField var delete_rule: String? = null
    @JvmField var fk_name: String = ""
    @JvmField var pk_name: String = ""
    @JvmField var deferrability: String? = null
    @JvmField var comment: String? = null
  }

  fun processForeignKeysCols(tran: DBTransaction, sc: SFlakeSchema, action: (FKeyColumnInfo) -> Unit) {
    processList(tran, FKeyColumnInfo::class.java, "show imported keys in schema " + sc.fqName(), null, null, action)
  }

  /**
   * arguments and description stay as raw strings; one holder type serves both functions and
   * procedures.
   */
  class RoutineInfo {
    @JvmField var name: String = ""
    @JvmField var arguments: String = ""
    @JvmField var description: String = ""
  }

  fun processFunctions(tran: DBTransaction, sc: SFlakeSchema, action: (RoutineInfo) -> Unit) {
    processList(tran, RoutineInfo::class.java, "show user functions in schema " + sc.fqName(), null, null, action)
  }

  fun processProcedures(tran: DBTransaction, sc: SFlakeSchema, action: (RoutineInfo) -> Unit) {
    processList(tran, RoutineInfo::class.java, "show procedures in schema " + sc.fqName(), null, null, action)
  }

  /**
   * Unlike the process* methods, the result is a single String-to-String map shaped by the layout
   * rather than a row stream. r.fqName() adds the routine's argument signature, so overloads with
   * the same name are told apart: for name F with identity F(NUMBER), the statement ends with
   * enquoteName("F") + "(NUMBER)".
   */
  fun retrieveOneFunctionSource(tran: DBTransaction, r: SFlakeRoutine): Map<String, String> {
    val layout = Layouts.hashMapOf(String::class.java, String::class.java)
    return retrieve(tran, layout, "desc function " + r.fqName())
  }

  fun retrieveOneProcedureSource(tran: DBTransaction, r: SFlakeRoutine): Map<String, String> {
    val layout = Layouts.hashMapOf(String::class.java, String::class.java)
    return retrieve(tran, layout, "desc procedure " + r.fqName())
  }

  class SequenceInfo {
    @JvmField var name: String = ""
    /**
     * Long and nullable, so large sequence values fit and an absent value stays null.
     */
    @JvmField var next_value: Long? = null
    @JvmField var interval: Long? = null
    @JvmField var comment: String? = null
  }

  fun processSequences(tran: DBTransaction, sc: SFlakeSchema, action: (SequenceInfo) -> Unit) {
    processList(tran, SequenceInfo::class.java, "show sequences in schema " + sc.fqName(), null, null, action)
  }

  class FormatInfo {
    @JvmField var name: String = ""
    @JvmField var type: String = ""
    @JvmField var comment: String? = null
  }

  fun processFormats(tran: DBTransaction, sc: SFlakeSchema, action: (FormatInfo) -> Unit) {
    processList(tran, FormatInfo::class.java, "show file formats in schema " + sc.fqName(), null, null, action)
  }

  class FormatPropInfo {
    @JvmField var property: String = ""
    @JvmField var property_type: String = ""
    @JvmField var property_value: String = ""
    @JvmField var property_default: String = ""
  }

  fun processFormatProperties(tran: DBTransaction, fmt: SFlakeFormat, action: (FormatPropInfo) -> Unit) {
    // The format name is enquoted on its own and appended to the schema's qualified name, giving
    // enquoted D, S and F joined by dots; a format with no schema throws at the !!.
    processList(tran, FormatPropInfo::class.java, "desc file format " + fmt.schema!!.fqName() + "." + SFlakeNamingService.enquoteName(fmt.name), null, null, action)
  }

  class TablePropInfo {
    @JvmField var parent_property: String = ""
    @JvmField var property: String = ""
    @JvmField var property_type: String = ""
    @JvmField var property_value: String = ""
    @JvmField var property_default: String = ""
  }

  fun processTableProperties(tran: DBTransaction, tab: SFlakeTable, action: (TablePropInfo) -> Unit) {
    // The trailing "type = stage" asks for the table's stage properties instead of its columns,
    // which is why rows carry a parent_property that groups property names.
    processList(tran, TablePropInfo::class.java, "desc table " + tab.schema!!.fqName() + "." + SFlakeNamingService.enquoteName(tab.name) + " type = stage", null, null, action)
  }

  /**
   * Every field is non-null with an empty-string start, so a row lacking a value leaves "" instead
   * of null.
   */
  class TaskInfo {
    @JvmField var name: String = ""
    @JvmField var comment: String = ""
    @JvmField var warehouse: String = ""
    @JvmField var schedule: String = ""
    @JvmField var predecessors: String = ""
    @JvmField var definition: String = ""
    @JvmField var condition: String = ""
  }

  fun processTasks(tran: DBTransaction, sc: SFlakeSchema, action: (TaskInfo) -> Unit) {
    processList(tran, TaskInfo::class.java, "show tasks in schema " + sc.fqName(), null, null, action)
  }

  /**
   * A database's qualified name is just its enquoted name, and the schema and routine forms build
   * on it. These are member extensions, so they can be called only inside this object or with it
   * as the receiver.
   */
  fun SFlakeDatabase.fqName(): String = SFlakeNamingService.enquoteName(name)
  /**
   * For a routine, removePrefix(name) leaves identity() whole if it does not start with the name,
   * so then the full identity follows the enquoted name.
   */
  fun SFlakeSchema.fqName(): String = database!!.fqName() + '.' + SFlakeNamingService.enquoteName(name)
  // routine identity carries the argument signature after the name
  fun SFlakeRoutine.fqName(): String = schema!!.fqName() + '.' + SFlakeNamingService.enquoteName(name) + identity().removePrefix(name)
}
