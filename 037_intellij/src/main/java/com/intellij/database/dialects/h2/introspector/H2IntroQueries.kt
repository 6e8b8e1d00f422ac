/*
 * Reads H2 catalog metadata from information_schema views. At server level it reads databases,
 * users, roles, collations and schemas. For one schema it reads tables, columns, indexes,
 * constraints, foreign keys, triggers, sequences, domains, routines, constants and synonyms. Each
 * method builds a SQL string and hands it to the DBTransaction, which either collects all rows
 * into a list or passes them one by one to the caller's action. Every per-schema query binds
 * schema.name to its single ? placeholder, and each selected column or alias has a field of the
 * same name in one of the nested row classes. Indexes, foreign keys and routines come in two
 * passes, a header query and a detail query, which the caller joins on shared keys.
 */
package com.intellij.database.dialects.h2.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.h2.model.H2Schema
import com.intellij.database.dialects.h2.model.H2Table
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.util.Version
import kotlin.jvm.JvmField

/**
 * A singleton that holds the query methods and row classes; the caller chooses the order of calls
 * and joins the rows of related queries itself.
 */
object H2IntroQueries : BaseIntroQueries() {

  fun retrieveDatabases(transaction: DBTransaction): List<DbInfo> {
    val query = "select catalog_name from information_schema.catalogs"
    return transaction.retrieveList(query)
  }

  fun processUsers(transaction: DBTransaction, action: (UserInfo) -> Unit) {
    // Comparing admin with the string 'true' yields is_admin as a boolean in SQL, and trim drops
    // users whose name is empty or only blanks.
    val query = "select id, name, admin = 'true' as is_admin, remarks from information_schema.users where trim(name) != ''"
    transaction.processList(query, action = action)
  }

  fun processRoles(transaction: DBTransaction, action: (RoleInfo) -> Unit) {
    val query = "select id, name, remarks from information_schema.roles"
    transaction.processList(query, action = action)
  }

  fun retrieveCollations(transaction: DBTransaction): List<String> {
    // Collations with an empty name are excluded from the result.
    val query = "select name from information_schema.collations where name != ''"
    return transaction.retrieveList(query)
  }

  fun retrieveSchemas(transaction: DBTransaction): List<SchemaInfo> {
    val query = """
      select
        schema_name,
        is_default,
        remarks
      from information_schema.schemata
    """
    return transaction.retrieveList(query)
  }

  fun processTables(transaction: DBTransaction, schema: H2Schema, action: (TableInfo) -> Unit) {
    // is_view is true only when table_type is exactly 'VIEW'; is_temp is true for both local and
    // global temporary storage, so the row does not tell those two apart.
    val query = """
        select
          id,  
          table_name,
          table_type = 'VIEW' as is_view,
          storage_type in ('LOCAL TEMPORARY', 'GLOBAL TEMPORARY') as is_temp,
          sql,
          remarks
        from information_schema.tables
        where table_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processColumns(serverVersion: Version, transaction: DBTransaction, schema: H2Schema, action: (ColumnInfo) -> Unit) {
    // From server 1.4.197 on, the real column_type is read; on older servers, say 1.4.196, the
    // query selects null under the same alias, so the row keeps the same columns and
    // ColumnInfo.column_type stays null. Rows are ordered by table and then position, so each
    // table's columns arrive together and in order.
    val query = """
        select
          table_name,
          column_name,
          ordinal_position,
          type_name,
          numeric_precision,
          numeric_scale,
          column_default,
          is_nullable = 'YES' as is_nullable,
          sequence_name,
          check_constraint,
          ${if (serverVersion.isOrGreater(1, 4, 197)) "column_type" else "null as column_type"},
          remarks
        from information_schema.columns
        where table_schema = ?
        order by table_name, ordinal_position
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun retrieveIndexes(transaction: DBTransaction, schema: H2Schema): List<IndexInfo> {
    // Reads only index-level fields. The column names and the extra IndexInfo fields are not
    // filled by this query.
    val query = """
      select 
          id, 
          table_name,
          index_name,
          non_unique,
          is_generated,
          sql,
          remarks 
      from information_schema.indexes 
      where table_schema = ?
      order by table_name
    """
    return transaction.retrieveList(query, arrayOf(schema.name))
  }

  fun processIndexColumns(transaction: DBTransaction, schema: H2Schema, action: (IndexColumnInfo) -> Unit) {
    // Reads the same indexes view again, keyed only by index id. Rows are ordered by id and then
    // ordinal_position, so each index's columns arrive together and in index order, ready to be
    // matched to the IndexInfo with the same id. is_desc is true only when asc_or_desc is 'D'.
    val query = """
        select 
            id, 
            column_name,
            asc_or_desc = 'D' as is_desc
        from information_schema.indexes 
        where table_schema = ?
        order by id, ordinal_position
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processConstraints(transaction: DBTransaction, schema: H2Schema, action: (ConstraintInfo) -> Unit) {
    // column_list arrives as one unsplit string, and unique_index_name names an index by name
    // rather than by id.
    val query = """
        select 
            table_name,
            constraint_name,
            constraint_type,
            check_expression,
            column_list,
            unique_index_name,
            remarks
        from information_schema.constraints 
        where table_schema = ?
        order by table_name
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processForeignKeys(transaction: DBTransaction, schema: H2Schema, action: (ForeignKeyInfo) -> Unit) {
    // The condition ordinal_position = 1 keeps one row per key, taken from its first column pair,
    // so a key over three columns still yields a single ForeignKeyInfo. The filter is on
    // fktable_schema while pktable_schema is read per row, so the referenced table may sit in
    // another schema.
    val query = """
        select 
            fktable_name,
            fk_name,
            pk_name,
            pktable_schema,
            pktable_name,
            update_rule,
            delete_rule
        from information_schema.cross_references 
        where fktable_schema = ? and ordinal_position = 1
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processForeignKeyColumns(transaction: DBTransaction, schema: H2Schema, action: (ForeignKeyColumnInfo) -> Unit) {
    // Returns every column row of the schema's foreign keys, ordered by ordinal_position alone.
    // Rows of different keys therefore interleave, and the caller must group them by fktable_name
    // and fk_name. Only the referenced column's name is read.
    val query = """
        select 
            fktable_name,
            fk_name,
            pkcolumn_name            
        from information_schema.cross_references 
        where fktable_schema = ?
        order by ordinal_position
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processTriggers(transaction: DBTransaction, schema: H2Schema, action: (TriggerInfo) -> Unit) {
    // Filters by the schema of the trigger's table; trigger_schema is returned separately for each
    // row.
    val query = """
        select 
            id, 
            trigger_schema,
            trigger_name,
            table_name,
            sql,
            remarks 
        from information_schema.triggers 
        where table_schema = ?
        order by table_name
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processSequences(transaction: DBTransaction, schema: H2Schema, action: (SequenceInfo) -> Unit) {
    val query = """
        select 
            id, 
            sequence_name,
            current_value,
            increment,
            is_generated,
            cache,
            min_value,
            max_value,
            is_cycle,
            remarks
        from information_schema.sequences 
        where sequence_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processDomains(transaction: DBTransaction, schema: H2Schema, action: (DomainInfo) -> Unit) {
    val query = """
        select 
            id, 
            domain_name,
            sql,
            remarks
        from information_schema.domains 
        where domain_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processRoutines(transaction: DBTransaction, schema: H2Schema, action: (RoutineInfo) -> Unit) {
    // is_func is true for any nonzero data_type. The same alias_name and column_count pair is
    // selected by processRoutineArguments, which lets the caller attach arguments to their
    // routine.
    val query = """
        select 
            alias_name,
            column_count,
            java_class,
            java_method,
            source,
            data_type != 0 as is_func,
            remarks
        from information_schema.function_aliases 
        where alias_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processRoutineArguments(transaction: DBTransaction, schema: H2Schema, action: (RoutineArgumentInfo) -> Unit) {
    // Ordered by alias_name, column_count and then pos, so the arguments of each routine arrive
    // together and in position order.
    val query = """
        select 
            alias_name,
            column_count,
            column_name,
            pos,
            type_name,
            precision,
            scale,
            column_type
        from information_schema.function_columns 
        where alias_schema = ?
        order by alias_name, column_count, pos
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processConstants(transaction: DBTransaction, schema: H2Schema, action: (ConstantInfo) -> Unit) {
    val query = """
        select 
            id,
            constant_name,
            data_type,
            sql,
            remarks
        from information_schema.constants 
        where constant_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  fun processSynonyms(transaction: DBTransaction, schema: H2Schema, action: (SynonymInfo) -> Unit) {
    val query = """
        select 
            id,
            synonym_name,
            synonym_for_schema,
            synonym_for,
            remarks
        from information_schema.synonyms 
        where synonym_schema = ?
      """
    transaction.processList(query, arrayOf(schema.name), action = action)
  }

  class DbInfo {
    @JvmField var catalog_name: String? = null
  }

  /**
   * id starts at Long.MIN_VALUE, here and in the other row classes, so an id that was never
   * assigned reads as that value and not as 0.
   */
  class UserInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var name: String = ""
    @JvmField var is_admin: Boolean = false
    @JvmField var remarks: String? = null
  }

  class RoleInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var name: String = ""
    @JvmField var remarks: String? = null
  }

  class SchemaInfo {
    @JvmField var schema_name: String = ""
    @JvmField var is_default: Boolean = false
    @JvmField var remarks: String? = null
  }

  class TableInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var table_name: String = ""
    @JvmField var is_view: Boolean = false
    @JvmField var is_temp: Boolean = false
    @JvmField var sql: String? = null
    @JvmField var remarks: String? = null
  }

  /**
   * is_nullable defaults to true, ordinal_position is a Short, and precision and scale default to
   * 0 when not set.
   */
  class ColumnInfo {
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    @JvmField var ordinal_position: Short = 0
    @JvmField var type_name: String? = null
    @JvmField var numeric_precision: Int = 0
    @JvmField var numeric_scale: Int = 0
    @JvmField var is_nullable: Boolean = true
    @JvmField var column_default: String? = null
    @JvmField var sequence_name: String? = null
    @JvmField var check_constraint: String? = null
    @JvmField var column_type: String? = null
    @JvmField var remarks: String? = null
  }

  class IndexInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var table_name: String = ""
    @JvmField var index_name: String = ""
    @JvmField var non_unique: Boolean = false
    @JvmField var is_generated: Boolean = false
    @JvmField var sql: String? = null
    @JvmField var remarks: String? = null
    // not loaded by the query
    var table: H2Table? = null
    val columnNames: ArrayList<String> = ArrayList()
    /**
     * A LinkedHashSet keeps names in the order they were added and holds each name at most once.
     */
    val reverseColumnNames: LinkedHashSet<String> = LinkedHashSet()
  }

  /**
   * id matches IndexInfo.id from retrieveIndexes and is the only link between the two queries.
   */
  class IndexColumnInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var column_name: String = ""
    @JvmField var is_desc: Boolean = false
  }

  class ConstraintInfo {
    @JvmField var table_name: String = ""
    @JvmField var constraint_name: String = ""
    @JvmField var constraint_type: String = ""
    @JvmField var check_expression: String? = null
    @JvmField var column_list: String? = null
    @JvmField var unique_index_name: String? = null
    @JvmField var remarks: String? = null
  }

  /**
   * update_rule and delete_rule stay the raw integers that the view returns.
   */
  class ForeignKeyInfo {
    @JvmField var fktable_name: String = ""
    @JvmField var fk_name: String = ""
    @JvmField var pk_name: String = ""
    @JvmField var pktable_schema: String = ""
    @JvmField var pktable_name: String = ""
    @JvmField var update_rule: Int = 0
    @JvmField var delete_rule: Int = 0
  }

  /**
   * fktable_name and fk_name together name the key this column row belongs to.
   */
  class ForeignKeyColumnInfo {
    @JvmField var fktable_name: String = ""
    @JvmField var fk_name: String = ""
    @JvmField var pkcolumn_name: String = ""
  }

  class TriggerInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var trigger_schema: String = ""
    @JvmField var trigger_name: String = ""
    @JvmField var table_name: String = ""
    @JvmField var sql: String? = null
    @JvmField var remarks: String? = null
  }

  /**
   * Every numeric setting is a Long defaulting to 0, so an unset limit reads as 0.
   */
  class SequenceInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var sequence_name: String = ""
    @JvmField var current_value: Long = 0
    @JvmField var increment: Long = 0
    @JvmField var min_value: Long = 0
    @JvmField var max_value: Long = 0
    @JvmField var is_generated: Boolean = false
    @JvmField var cache: Long = 0
    @JvmField var is_cycle: Boolean = false
    @JvmField var remarks: String? = null
  }

  class DomainInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var domain_name: String = ""
    @JvmField var sql: String? = null
    @JvmField var remarks: String? = null
  }

  /**
   * alias_name together with column_count identifies one routine when matching its arguments.
   */
  class RoutineInfo {
    @JvmField var alias_name: String = ""
    @JvmField var column_count: Int = 0
    @JvmField var java_class: String? = null
    @JvmField var java_method: String? = null
    @JvmField var source: String? = null
    @JvmField var is_func: Boolean = false
    @JvmField var remarks: String? = null
  }

  /**
   * column_type stays the raw integer from function_columns, unlike the String column_type in
   * ColumnInfo.
   */
  class RoutineArgumentInfo {
    @JvmField var alias_name: String = ""
    @JvmField var column_count: Int = 0
    @JvmField var column_name: String = ""
    @JvmField var pos: Short = 0
    @JvmField var type_name: String = ""
    @JvmField var precision: Int = 0
    @JvmField var scale: Int = 0
    @JvmField var column_type: Int = 0
  }

  class ConstantInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var constant_name: String = ""
    @JvmField var data_type: Int = 0
    @JvmField var sql: String? = null
    @JvmField var remarks: String? = null
  }

  /**
   * The synonym's target is held as a schema name plus an object name, both as plain strings.
   */
  class SynonymInfo {
    @JvmField var id: Long = Long.MIN_VALUE
    @JvmField var synonym_name: String = ""
    @JvmField var synonym_for_schema: String = ""
    @JvmField var synonym_for: String = ""
    @JvmField var remarks: String? = null
  }
}
