/*
 * Runs the introspection queries for MySQL, MariaDB and MemSQL servers, reading from
 * information_schema, server variables and SHOW statements. Each result row is read into a small
 * mutable row class whose fields carry the names of the selected columns. Most methods take a
 * DBTransaction and a schema name and stream rows to a callback through processList; the rest
 * return one value or a list. Private extension properties on MysqlBaseRoot check the server kind
 * and version to decide which columns exist and whether a collate clause can be used. Where a
 * column is missing, the query selects a null literal under the same alias, so the row class still
 * maps.
 */
package com.intellij.database.dialects.mysqlbase.introspector

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.mysqlbase.generator.MysqlBaseNamingService
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.remote.jdba.core.Layouts
import java.sql.Timestamp
import org.intellij.lang.annotations.Language

object MysqlBaseIntroQueries: BaseIntroQueries() {
  /**
   * Reads the global lower_case_table_names variable as an integer. The nullable return lets
   * callers handle the case where retrieveOne yields no value.
   */
  fun retrieveCasing(transaction: DBTransaction): Int? {
    return transaction.retrieveOne(
      """
        select @@GLOBAL.lower_case_table_names
        """.trimIndent(),
      )
  }

  /**
   * MemSQL needs no query and gets the same fixed engine name for both slots. Other servers read
   * the two variables whose names the caller passes, and element 0 comes from engVar and element 1
   * from tmpEngVar. The names are put straight into the SQL text, so they must be bare variable
   * names.
   */
  fun retrieveDefaultEngines(transaction: DBTransaction, dbms: Dbms, engVar: String, tmpEngVar: String): Array<String>? {
    if (dbms == Dbms.MEMSQL) {
      return arrayOf("MemSQL", "MemSQL")
    }
    return transaction.retrieve(
      Layouts.rowOf(Layouts.arrayOf(2, String::class.java)),
      "select @@$engVar, @@$tmpEngVar"
    )
  }

  fun retrieveSchedulerStatus(transaction: DBTransaction, dbms: Dbms): String? {
    if (dbms == Dbms.MEMSQL) {
      return "ON" // Means that events are executed
    }
    return transaction.retrieveOne(String::class.java, """select @@event_scheduler""")
  }

  /**
   * Holds one collation row. is_default is computed in SQL as a comparison, so it arrives as a
   * boolean and not as the 'Yes' text.
   */
  class Collation {
    @JvmField var collation_name: String = ""
    @JvmField var character_set_name: String? = null
    @JvmField var is_default: Boolean = false
  }

  /**
   * collateIf is spliced directly after the column name. For a MySQL root the predicate becomes
   * "is_default collate utf8_general_ci = 'Yes'", and for MemSQL it is "is_default = 'Yes'". The
   * action is called once per collation.
   */
  fun processCollations(transaction: DBTransaction, r: MysqlBaseRoot, action: (Collation) -> Unit) {
    transaction.processList(
      Collation::class.java,
      """select collation_name, character_set_name,
          is_default${(r.collateIf)} = 'Yes' as is_default
        from information_schema.collations
      """,
      action = action
    )
  }

  /**
   * Builds the account as the quoted name, then "@" and the quoted host. The host part is dropped
   * when the host is null or "%", because an account given without a host means '%' in MySQL. Each
   * grant statement returned is passed to the action as one string.
   */
  fun processGrants(transaction: DBTransaction, u: MysqlBaseUser, action: (String) -> Unit) {
    transaction.processList(
      String::class.java,
      "show grants for ${u.name.getSqlString() + (u.host.let { if (it != null && it != "%") ("@" + it.getSqlString()) else "" })}",
      action = action
    )
  }

  /**
   * Lists the grants of the session's own account, with no account named. Each line goes to the
   * action.
   */
  fun processCurrentGrants(transaction: DBTransaction, action: (String) -> Unit) {
    transaction.processList(
      String::class.java,
      """
        show grants
      """.trimIndent(),
      action = action
    )
  }

  class User {
    @JvmField var grantee: String = ""
  }

  /**
   * user_privileges has one row per privilege, so grouping by grantee yields each account string
   * once.
   */
  fun processUsers(transaction: DBTransaction, action: (User) -> Unit) {
    transaction.processList(
      User::class.java,
      """
        select grantee from information_schema.user_privileges group by grantee
      """.trimIndent(),
      action = action
    )
  }

  class Schema {
    @JvmField var schema_name: String = ""
    @JvmField var default_collation_name: String? = null
  }

  /**
   * The current default schema, schema(), sorts first with key 1, and all others follow by name.
   * The whole list is returned instead of being streamed.
   */
  fun retrieveSchemas(transaction: DBTransaction): List<MysqlBaseIntroQueries.Schema> {
    return transaction.retrieveList(
      Schema::class.java,
      """select schema_name, default_collation_name
        from information_schema.schemata
        order by if(schema() = schema_name, 1, 2), schema_name"""
    )
  }

  class Table {
    @JvmField var table_name: String = ""
    @JvmField var table_type: String = ""
    @JvmField var table_comment: String? = null
    @JvmField var engine: String? = null
    @JvmField var table_collation: String? = null
  }

  /**
   * information_schema.tables holds both base tables and views, so table_type is how the action
   * tells them apart. The schema name is bound to the single placeholder.
   */
  fun processTablesAndViews(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Table) -> Unit) {
    transaction.processList(
      Table::class.java,
      """select table_name, table_type, table_comment, engine, table_collation
        from information_schema.tables
        where table_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Holds one row per indexed column. For a functional key part, column_name is null and
   * expression holds the indexed expression.
   */
  class IndexColumn {
    @JvmField var table_name: String = ""
    @JvmField var index_name: String = ""
    @JvmField var index_comment: String? = null
    @JvmField var index_type: String? = null
    @JvmField var non_unique: Boolean = false
    @JvmField var column_name: String? = null
    @JvmField var expression: String? = null
    @JvmField var collation: String? = null
  }

  /**
   * The schema name is bound twice, once for table_schema and once for index_schema. Primary keys
   * are excluded here and left to the constraint queries. Sorting by seq_in_index delivers each
   * index's columns one after another in key order. On a server older than 5.5, "null
   * index_comment" is selected, so the field stays null.
   */
  fun processIndices(transaction: DBTransaction, sc: MysqlBaseSchema, action: (IndexColumn) -> Unit) {
    transaction.processList(
      IndexColumn::class.java,
      """select
          table_name,
          index_name,
          ${if (sc.root.hasIndexComment) "" else "null "}index_comment,
          index_type,
          non_unique,
          column_name,
          collation,
          ${if (sc.root.hasFunctionalIndices) "" else "null "}expression
        from information_schema.statistics
        where table_schema = ? and
              index_schema = ? and
              index_name${sc.root.collateIf} <> 'PRIMARY'
        order by
          index_schema,
          table_name,
          index_name,
          seq_in_index
        """,
      sc.name, sc.name, action = action
    )
  }

  /**
   * Yields an empty string for a null root or for MemSQL, and otherwise the clause with a leading
   * space. The space lets it follow a column name directly.
   */
  private val MysqlBaseRoot?.collateIf get() = takeIf { hasCollate }?.let { " collate utf8_general_ci" } ?: ""
  /**
   * Without collate support, lower() makes the comparison against a lowercase literal
   * case-insensitive instead.
   */
  private fun MysqlBaseRoot.collateOrLower(name: String) = if (hasCollate) "$name collate utf8_general_ci" else "lower($name)"

  class Constraint {
    @JvmField var constraint_name: String = ""
    @JvmField var table_name: String = ""
    @JvmField var constraint_type: String = ""
    @JvmField var match_option: String? = null
    @JvmField var update_rule: String = ""
    @JvmField var delete_rule: String = ""
  }

  @Language("SQL")
  fun processConstraints(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Constraint) -> Unit) {
    // The left join keeps primary, unique and other non-referential constraints, whose
    // match_option comes back null. The join uses both schema and name, because constraint names
    // are only unique within a schema.
    transaction.processList(
      Constraint::class.java,
      """select
        c.constraint_name,
        c.table_name,
        c.constraint_type,
        r.match_option,
        r.update_rule,
        r.delete_rule
      from information_schema.table_constraints c
        left join information_schema.referential_constraints r on
            r.constraint_schema   = c.constraint_schema
        and r.constraint_name     = c.constraint_name
      where c.table_schema = ?
    """, sc.name, action = action)
  }

  class ConstraintColumn {
    @JvmField var constraint_name: String = ""
    @JvmField var table_name: String = ""
    @JvmField var column_name: String = ""
    @JvmField var referenced_table_schema: String? = null
    @JvmField var referenced_table_name: String? = null
    @JvmField var referenced_column_name: String? = null
  }

  @Language("SQL")
  fun processConstraintColumns(transaction: DBTransaction, sc: MysqlBaseSchema, action: (ConstraintColumn) -> Unit) {
    // Returns one row per constraint column. Ordering by ordinal_position keeps the columns of
    // multi-column keys in order. The referenced_* fields are filled only for foreign key columns.
    transaction.processList(
      ConstraintColumn::class.java,
      """select
        constraint_name,
        table_name,
        column_name,
        referenced_table_schema,
        referenced_table_name,
        referenced_column_name
      from information_schema.key_column_usage
      where table_schema = ?
      order by
          table_name
        , constraint_name
        , ordinal_position
    """,
      sc.name,
      action = action
    )
  }

  /**
   * Shared by two queries. processRoutineSources fills only routine_name and routine_definition
   * and leaves the other fields at their defaults.
   */
  class Routine {
    @JvmField var routine_name: String = ""
    @JvmField var routine_type: String = ""
    @JvmField var routine_definition: String? = null
    @JvmField var routine_comment: String? = null
    @JvmField var dtd_identifier: String = ""
    @JvmField var definer: String? = null
  }

  /**
   * Streams the full routine metadata, including the body text, for every function and procedure
   * in the schema.
   */
  fun processRoutines(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Routine) -> Unit) {
    transaction.processList(
      Routine::class.java,
      """select
          routine_name,
          routine_type,
          routine_definition,
          routine_comment,
          dtd_identifier,
          definer
        from information_schema.routines
        where routine_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Fetches only names and bodies, for callers that load sources separately from the metadata.
   */
  fun processRoutineSources(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Routine) -> Unit) {
    transaction.processList(
      Routine::class.java,
      """select routine_name, routine_definition
        from information_schema.routines
        where routine_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Probes whether information_schema.parameters exists, comparing case-insensitively through
   * collate or lower(). It returns the found table name, or null when the table is absent.
   */
  fun retrieveParametersTableExists(transaction: DBTransaction, r: MysqlBaseRoot): String? {
    return transaction.retrieveOne(
      String::class.java,
      """select table_name from information_schema.tables
        where ${r.collateOrLower("table_schema")} = 'information_schema'
          and ${r.collateOrLower("table_name")} = 'parameters'"""
    )
  }

  class Parameter {
    @JvmField var specific_name: String = ""
    @JvmField var ordinal_position: Short = 0
    @JvmField var parameter_name: String = ""
    @JvmField var parameter_mode: String = ""
    @JvmField var dtd_identifier: String = ""
  }

  /**
   * ordinal_position 0 is the return-value row of a stored function, so the filter keeps only real
   * parameters. Sorting by specific_name and then position groups each routine's parameters in
   * declaration order.
   */
  fun processRoutineParams(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Parameter) -> Unit) {
    transaction.processList(
      Parameter::class.java,
      """select specific_name,
        ordinal_position,
        parameter_name,
        parameter_mode,
        dtd_identifier
      from information_schema.parameters
      where specific_schema = ? and ordinal_position > 0
      order by specific_name, ordinal_position
      """,
      sc.name,
      action = action
    )
  }

  class Column {
    @JvmField var ordinal_position: Short = 0
    @JvmField var column_name: String = ""
    @JvmField var column_type: String = ""
    @JvmField var column_default: String? = null
    @JvmField var generation_expression: String? = null
    @JvmField var table_name: String = ""
    @JvmField var column_comment: String? = null
    @JvmField var is_nullable: String? = null
    @JvmField var extra: String? = null
    @JvmField var collation_name: String? = null
  }

  /**
   * Rows are sorted by table and then column position, so each table's columns arrive together and
   * in order. generation_expression becomes a null literal on servers where hasGeneratedExpression
   * is false.
   */
  fun processColumns(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Column) -> Unit) {
    transaction.processList(
      Column::class.java,
      """select
        ordinal_position,
        column_name,
        column_type,
        column_default,
        ${if (sc.root.hasGeneratedExpression) "" else "null "}generation_expression,
        table_name,
        column_comment,
        is_nullable,
        extra,
        collation_name
      from information_schema.columns
      where table_schema = ?
      order by table_name, ordinal_position
      """,
      sc.name,
      action = action
    )
  }

  class View {
    @JvmField var table_name: String = ""
    @JvmField var view_definition: String? = null
    @JvmField var definer: String? = null
  }

  /**
   * Streams the name, definition text and definer of each view in the schema.
   */
  fun processViews(transaction: DBTransaction, sc: MysqlBaseSchema, action: (View) -> Unit) {
    transaction.processList(
      View::class.java,
      """select table_name, view_definition, definer
      from information_schema.views
      where table_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Shared by two queries. processTriggers leaves action_statement null, and processTriggerSources
   * leaves event_manipulation as "" and action_timing and definer null.
   */
  class Trigger {
    @JvmField var trigger_name: String = ""
    @JvmField var event_manipulation: String = ""
    @JvmField var event_object_table: String = ""
    @JvmField var action_statement: String? = null
    @JvmField var action_timing: String? = null
    @JvmField var definer: String? = null
  }

  /**
   * Reads trigger metadata without the body. Bodies come from processTriggerSources or
   * retrieveOneTriggerSource.
   */
  fun processTriggers(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Trigger) -> Unit) {
    transaction.processList(
      Trigger::class.java,
      """select
          trigger_name,
          event_object_table,
          event_manipulation,
          action_timing,
          definer
        from information_schema.triggers
        where trigger_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Fetches each trigger's body together with its name and table, so the body can be matched to
   * the trigger.
   */
  fun processTriggerSources(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Trigger) -> Unit) {
    transaction.processList(
      Trigger::class.java,
      """select
          trigger_name,
          event_object_table,
          action_statement
        from information_schema.triggers
        where trigger_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Holds one event row. starts and ends are text because the query casts them to char, and
   * preserve is null only if the comparison itself yields null.
   */
  class Event {
    @JvmField var event_name: String = ""
    @JvmField var event_comment: String? = null
    @JvmField var definer: String? = null
    @JvmField var recurring: Boolean = false
    @JvmField var interval_value: String? = null
    @JvmField var interval_field: String? = null
    @JvmField var starts: String? = null
    @JvmField var ends: String? = null
    @JvmField var status: String? = null
    @JvmField var preserve: Boolean? = null
    @JvmField var last_executed: Timestamp? = null
    @JvmField var event_definition: String? = null
  }

  /**
   * recurring and preserve are computed in SQL as comparisons. A one-time event has no starts
   * value, so coalesce falls back to execute_at. Example: an AT event gets its execute_at time as
   * starts, and ends stays null.
   */
  fun processEvents(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Event) -> Unit) {
    transaction.processList(
      Event::class.java,
      """select
          event_name,
          event_comment,
          definer,
          event_type = 'RECURRING' recurring,
          interval_value,
          interval_field,
          cast(coalesce(starts, execute_at) as char) starts,
          cast(ends as char) ends,
          status,
          on_completion = 'PRESERVE' preserve,
          last_executed
        from information_schema.events
        where event_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Reads only each event's name and definition, leaving the other Event fields at their defaults.
   */
  fun processEventSources(transaction: DBTransaction, sc: MysqlBaseSchema, action: (Event) -> Unit) {
    transaction.processList(
      Event::class.java,
      """select
          event_name,
          event_definition
        from information_schema.events
        where event_schema = ?
      """,
      sc.name,
      action = action
    )
  }

  /**
   * Reads the SHOW CREATE row as a fixed-width string array with 5 columns for MemSQL and 6
   * otherwise, then takes index 2, the create statement. A routine whose schema is not a
   * MysqlBaseSchema gets the 6-column layout. The result is null when retrieve returns nothing or
   * the row is shorter.
   */
  fun retrieveOneRoutineSource(transaction: DBTransaction, r: MysqlBaseRoutine): String? {
    val dbms = (r.schema as? MysqlBaseSchema)?.root?.dbms
    val layout = Layouts.rowOf(Layouts.arrayOf(if (dbms == Dbms.MEMSQL) 5 else 6, String::class.java))
    val query = "show create ${if (r.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure"} ${r.fqName}"
    return transaction.retrieve(layout, query)?.getOrNull(2)
  }

  /**
   * Reads SHOW CREATE TRIGGER as 6 string columns and returns index 2, the statement, or null.
   */
  fun retrieveOneTriggerSource(transaction: DBTransaction, r: MysqlBaseTrigger): String? {
    val layout = Layouts.rowOf(Layouts.arrayOf(6, String::class.java))
    val query = "show create trigger ${r.fqName}"
    return transaction.retrieve(layout, query)?.getOrNull(2)
  }

  /**
   * SHOW CREATE EVENT is read as 7 columns, and the statement sits at index 3.
   */
  fun retrieveOneEventSource(transaction: DBTransaction, r: MysqlBaseEvent): String? {
    val layout = Layouts.rowOf(Layouts.arrayOf(7, String::class.java))
    val query = "show create event ${r.fqName}"
    return transaction.retrieve(layout, query)?.getOrNull(3)
  }

  /**
   * Reads SHOW CREATE TABLE as the 2-column pair of name and statement, and returns index 1.
   */
  fun retrieveOneTableSource(transaction: DBTransaction, r: MysqlBaseTable): String? {
    val layout = Layouts.rowOf(Layouts.arrayOf(2, String::class.java))
    val query = "show create table ${r.fqName}"
    return transaction.retrieve(layout, query)?.getOrNull(1)
  }

  /**
   * Gives the schema-qualified name with both parts enquoted. schema!! throws for an element that
   * has no schema.
   */
  private val BasicNamedElement.fqName get() =
    "${MysqlBaseNamingService.enquoteName(schema!!.name)}.${MysqlBaseNamingService.enquoteName(name)}"

  private val MysqlBaseRoot?.hasCollate: Boolean get() = when {
    this?.dbms == Dbms.MEMSQL -> false
    else -> true
  }

  private val MysqlBaseRoot?.hasOrderBy: Boolean get() = when {
    this?.dbms == Dbms.MEMSQL -> false
    else -> true
  }

  /**
   * MemSQL counts as supported. So does a server version of 5.5 or later, and so does a null root
   * or unknown version, since the elvis operator yields true. Only a known version below 5.5 gives
   * false.
   */
  private val MysqlBaseRoot?.hasIndexComment: Boolean get() = when {
    this?.dbms == Dbms.MEMSQL -> true
    this?.serverVersion?.isOrGreater(5, 5) ?: true -> true
    else -> false
  }

  /**
   * True only for a MySQL root whose version is known and at least 8.0.13. A null root has a null
   * dbms and gets false.
   */
  private val MysqlBaseRoot?.hasFunctionalIndices: Boolean get() = when {
    this?.dbms != Dbms.MYSQL -> false
    this?.serverVersion?.isOrGreater(8, 0, 13) != true -> false
    else -> true
  }

  /**
   * MemSQL gets false, MariaDB needs 10.2.5, and every other server needs 5.7. A missing version,
   * or a null root that falls to the else branch, counts as supported.
   */
  private val MysqlBaseRoot?.hasGeneratedExpression: Boolean get() = when {
    this?.dbms == Dbms.MEMSQL -> false
    this?.dbms == Dbms.MARIA -> this?.serverVersion?.isOrGreater(10, 2, 5) ?: true
    else -> this?.serverVersion?.isOrGreater(5, 7) ?: true
  }
}
