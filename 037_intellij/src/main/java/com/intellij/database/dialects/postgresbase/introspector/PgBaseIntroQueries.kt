/*
 * Declares named catalog queries for a Postgres-family database and the row classes their results
 * are read into. Each query is built by passing a name and a result layout to `scriptum.query`.
 * The layout decides the result shape: `listOf(structOf(...))` gives a list of rows, `rowOf` gives
 * one struct, `singleOf` gives a scalar, `columnOfLongs` gives a `LongArray`, and `hashMapOf`
 * gives a map. The row classes expose public `@JvmField` vars with defaults, and several share the
 * `OwnerHolder` and `ArgumentHolder` views. ACL loading is left abstract for subclasses, which
 * receive each ACL row through a callback.
 */
package com.intellij.database.dialects.postgresbase.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts.columnOfLongs
import com.intellij.database.remote.jdba.core.Layouts.hashMapOf
import com.intellij.database.remote.jdba.core.Layouts.listOf
import com.intellij.database.remote.jdba.core.Layouts.rowOf
import com.intellij.database.remote.jdba.core.Layouts.singleOf
import com.intellij.database.remote.jdba.core.Layouts.structOf
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery

/**
 * Subclasses must implement both `processObjectAcls` overloads and `processColumnAcls`. All query
 * properties are `val`s set during construction, so a subclass instance holds a complete, fixed
 * set of queries.
 */
abstract class PgBaseIntroQueries constructor(scriptum: Scriptum) : BaseIntroQueries() {

  /**
   * This property is initialised inline rather than in the `init` block. Kotlin runs property
   * initialisers and `init` blocks in textual order, so this one is set before the `init` block
   * near the end of the class runs.
   */
  val dbAge: SqlQuery<Int> = scriptum.query("DbAge", singleOf(Int::class.java))
  /**
   * This property and the other `val`s declared without an initialiser are assigned in the `init`
   * block. Removing one of those assignments is a compile error.
   */
  val listSchemas: SqlQuery<List<IdNameCommentOwner>>
  val listLanguages: SqlQuery<List<OneLanguage>>
  val checkSchemaChanges: SqlQuery<Boolean>
  @JvmField val stateNumber: SqlQuery<Long?> = scriptum.query("StateNumber", singleOf(Long::class.java))
  @JvmField val currentXid: SqlQuery<Long?> = scriptum.query("CurrentXid", singleOf(Long::class.java))
  /**
   * The layout is a `columnOfLongs`, so the result comes back as a primitive `LongArray` rather
   * than a boxed list.
   */
  val listExistentClasses: SqlQuery<LongArray>
  /**
   * Uses `rowOf` rather than `listOf`, so the result is a single `SchemaAges` struct.
   */
  val schemaAges: SqlQuery<SchemaAges>
  val retrieveDataTypes: SqlQuery<List<OneDataType>>

  val retrieveTables: SqlQuery<List<OneTable>>
  val retrieveStructAttributes: SqlQuery<List<OneStructAttribute>>
  val retrieveColumns: SqlQuery<List<OneColumn>>
  val retrieveConstraints: SqlQuery<List<OneConstraint>>
  val retrieveUsedArgumentTypes: SqlQuery<Map<Long, String>>
  val retrieveRoutines: SqlQuery<List<OneRoutine>>
  val retrieveAggregates: SqlQuery<List<OneAggregate>>
  val retrieveOperators: SqlQuery<List<OneOperator>>

  val retrieveViewSources: SqlQuery<List<OneViewSource>>
  val retrieveFunctionSources: SqlQuery<List<OneFunctionSource>>

  val listReferencingSchemas: SqlQuery<LongArray>


  /**
   * Lets callers read the owner name from different row types without knowing the concrete class.
   * Each implementation here simply returns its `owner` field.
   */
  interface OwnerHolder {
    val ownerName: String?
  }

  /**
   * Every field has a default, so an instance is valid before any field is assigned. `name`,
   * `description` and `owner` stay null until set.
   */
  class IdNameCommentOwner :OwnerHolder {
    @JvmField var id: Long = 0
    @JvmField var state_number: Long = 0
    @JvmField var name: String? = null
    @JvmField var description: String? = null
    @JvmField var owner: String? = null

    override val ownerName: String?
      get() = owner
  }

  val retrieveSchemaComments: SqlQuery<List<OneComment>>

  class OneLanguage {
    // Defaults to `Long.MIN_VALUE` instead of 0, so an id that was never set can be told apart
    // from a real zero.
    @JvmField var id: Long = java.lang.Long.MIN_VALUE

    @JvmField var state_number: Long = 0
    @JvmField var name = ""
    @JvmField var trusted = false
    @JvmField var handler = ""
    @JvmField var handlerSchema = ""
    @JvmField var inline = ""
    @JvmField var inlineSchema = ""
    @JvmField var validator = ""
    @JvmField var validatorSchema = ""
  }



  class SchemaAges {
    @JvmField var schema_age: Int = 0
    @JvmField var sources_age: Int = 0
  }

  /**
   * There are two overloads, one scoped to a schema and one to a database. Each passes every ACL
   * row to `action` instead of returning a list. `tx` is nullable, so implementations must accept
   * a missing value.
   */
  abstract fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (OneAcl) -> Unit)
  abstract fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?, action: (OneAcl) -> Unit)

  /**
   * `reified` is required so that `toTypedArray` can build an `Array<T>` of the real element type,
   * and that in turn needs `inline`. For example, `notNullArrayOf("a", null, "b")` gives `["a",
   * "b"]`, and passing only nulls gives an empty array.
   */
  protected inline fun <reified T : Any> notNullArrayOf(vararg a: T?): Array<T> {
    return a.filterNotNull().toTypedArray()
  }

  class OneDataType :OwnerHolder {
    /**
     * As in `OneLanguage`, `MIN_VALUE` marks an unset id. `base_type_id` uses the same default,
     * while `class_id` uses null for absence instead.
     */
    @JvmField var type_id: Long = java.lang.Long.MIN_VALUE
    @JvmField var type_state_number: Long = 0
    @JvmField var type_name: String? = null
    /**
     * The single-character codes default to a space when unset.
     */
    @JvmField var type_sub_kind: Char = ' '
    @JvmField var type_category: Char = ' '
    @JvmField var class_id: Long? = null
    @JvmField var base_type_id: Long = java.lang.Long.MIN_VALUE
    @JvmField var type_def: String? = null
    @JvmField var default_expression: String? = null
    @JvmField var mandatory: Boolean = false
    @JvmField var owner: String? = null

    override val ownerName: String?
      get() = owner
  }

  class OneTable :OwnerHolder {
    override val ownerName: String?
      get() = owner

    @JvmField var table_kind: Char = ' '
    @JvmField var table_name: String? = null
    @JvmField var table_id: Long = 0
    @JvmField var table_state_number: Long = 0
    @JvmField var table_with_oids: Boolean = false
    /**
     * `tablespace_id` uses `MIN_VALUE` as its unset marker, unlike `table_id`, which defaults to
     * 0.
     */
    @JvmField var tablespace_id: Long = java.lang.Long.MIN_VALUE
    @JvmField var options: String? = null
    @JvmField var ancestors: String? = null
    @JvmField var successors: String? = null
    @JvmField var dist_style = 0
    /**
     * This is the only boolean in the class that defaults to true, so a row that never sets it
     * reads as true.
     */
    @JvmField var bckp = true
    @JvmField var is_partition: Boolean  = false
    @JvmField var partition_key: String? = null
    @JvmField var partition_expression: String? = null
    @JvmField var is_boundless_view: Boolean = false
    @JvmField var owner: String? = null

  }

  class OneStructAttribute {
    @JvmField var type_id: Long = 0
    @JvmField var att_position: Short = 0
    @JvmField var att_name: String? = null
    @JvmField var att_type: String? = null
    @JvmField var att_dropped: Boolean = false
  }

  class OneColumn {
    @JvmField var table_id: Long = 0
    @JvmField var column_position: Short = 0
    @JvmField var column_name: String? = null
    @JvmField var column_state_number: Long = 0
    @JvmField var type_mod: Int = 0
    @JvmField var dimensions_number: Short = 0
    @JvmField var type_spec: String? = null
    @JvmField var type_id: Long = 0
    @JvmField var mandatory: Boolean = false
    @JvmField var column_default_expression: String? = null
    @JvmField var column_is_inherited: Boolean = false
    @JvmField var column_is_dropped: Boolean = false
    @JvmField var encoding: String? = null
    @JvmField var sortkeyord = 0
    /**
     * `options` is non-null and defaults to an empty array, so readers need no null check.
     * `identity_kind` is nullable, so absence is null rather than a space.
     */
    @JvmField var options: Array<String> = emptyArray()
    @JvmField var distkey: Boolean = false
    @JvmField var identity_kind: Char? = null
  }

  class OneConstraint {
    @JvmField var table_id: Long = 0
    @JvmField var con_id: Long = 0
    @JvmField var con_state_id: Long = 0
    @JvmField var con_name: String? = null
    @JvmField var table_kind: Char = ' '
    @JvmField var con_kind: Char = ' '
    @JvmField var con_columns: String? = null
    @JvmField var index_id: Long = 0
    @JvmField var ref_table_id: Long = 0
    @JvmField var is_deferrable: Boolean = false
    @JvmField var is_init_deferred: Boolean = false
    @JvmField var ref_columns: String? = null
    @JvmField var on_update: Char = ' '
    @JvmField var on_delete: Char = ' '
    @JvmField var con_expression: String? = null
    /**
     * These are boxed `Array<Long>` and `Array<String>`, not `LongArray`. Both default to empty
     * arrays.
     */
    @JvmField var excl_operators: Array<Long> = arrayOf()

    @JvmField var excl_operators_str: Array<String> = arrayOf()
  }




  /**
   * Routines and aggregates both implement this interface, so argument lists, return type and
   * set-returning status can be read the same way for either.
   */
  interface ArgumentHolder {
    val argNames: Array<String>?
    val argModes: Array<String>?
    val argTypes: LongArray?
    val returnType: Long
    val returnsSet: Boolean
  }

  class OneRoutine : ArgumentHolder, OwnerHolder {
    @JvmField var r_name: String? = null
    @JvmField var owner: String? = null
    @JvmField var r_id: Long = 0
    @JvmField var r_state_number: Long = 0
    @JvmField var lang: String? = null
    @JvmField var arg_names: Array<String>? = null
    @JvmField var arg_modes: Array<String>? = null
    @JvmField var in_arg_types: LongArray? = null // LongArray to prevent Array<Long> boxing
    @JvmField var all_arg_types: LongArray? = null
    @JvmField var arg_defaults: String? = null
    @JvmField var arg_variadic_id: Long = 0
    @JvmField var ret_type_id: Long = 0
    @JvmField var ret_set: Boolean = false

    override val argNames: Array<String>?
      get() = arg_names

    override val argModes: Array<String>?
      get() = arg_modes

    /**
     * Prefers `all_arg_types` when it is non-null and non-empty, and otherwise falls back to
     * `in_arg_types`, which may itself be null. For example, `all=[]` and `in=[23]` gives `[23]`,
     * while `all=[23, 25]` gives `[23, 25]`.
     */
    override val argTypes: LongArray?
      get() = all_arg_types?.takeIf { it.isNotEmpty() } ?: in_arg_types

    override val returnType: Long
      get() = ret_type_id

    override val returnsSet: Boolean
      get() = ret_set

    override val ownerName: String?
      get() = owner

    /**
     * These defaults ('f', a space, 'u') are what a routine reports when the fields are never
     * assigned.
     */
    @JvmField var kind: Char = 'f'
    @JvmField var volatile_kind: Char = ' '
    @JvmField var concurrency_kind: Char = 'u'
    @JvmField var is_strict: Boolean = false
    @JvmField var is_security_definer: Boolean = false
    @JvmField var is_leakproof: Boolean = false
    @JvmField var configuration_parameters: Array<String>? = null
    @JvmField var cost: Float = 0.0f
    @JvmField var rows: Float = 0.0f
  }

  class OneAggregate : ArgumentHolder, OwnerHolder {
    @JvmField var aggregate_id: Long = 0
    @JvmField var state_number: Long = 0
    @JvmField var aggregate_name: String? = null
    @JvmField var transition_function_id: Long = 0
    @JvmField var transition_function_name: String? = null
    @JvmField var transition_type: Long = 0
    @JvmField var final_function_id: Long = 0
    @JvmField var final_function_name: String? = null
    @JvmField var initial_value: String? = null
    @JvmField var final_return_type: Long = 0
    @JvmField var arg_names: Array<String>? = null
    @JvmField var arg_modes: Array<String>? = null
    @JvmField var in_arg_types: LongArray? = null
    @JvmField var all_arg_types: LongArray? = null
    @JvmField var sort_operator_id: Long = 0
    @JvmField var sort_operator_name: String? = null
    @JvmField var owner: String? = null
    @JvmField var final_extra: Boolean = false
    @JvmField var state_size: Long = 0
    @JvmField var moving_transition_name: String? = null
    @JvmField var moving_transition_id: Long = 0
    @JvmField var inverse_transition_name: String? = null
    @JvmField var inverse_transition_id: Long = 0
    @JvmField var moving_state_type: Long = 0
    @JvmField var moving_state_size: Long = 0
    @JvmField var moving_final_name: String? = null
    @JvmField var moving_final_id: Long = 0
    @JvmField var moving_final_extra: Boolean = false
    @JvmField var moving_initial_value: String? = null

    override val argNames: Array<String>?
      get() = arg_names

    override val argModes: Array<String>?
      get() = arg_modes

    /**
     * Uses the same fallback as `OneRoutine.argTypes`: an empty or null `all_arg_types` yields
     * `in_arg_types`.
     */
    override val argTypes: LongArray?
      get() = all_arg_types?.takeIf { it.isNotEmpty() } ?: in_arg_types

    /**
     * A `final_return_type` of 0 counts as absent. For example, `final_return_type = 0` with
     * `transition_type = 20` returns 20, while `final_return_type = 25` returns 25 whatever
     * `transition_type` is.
     */
    override val returnType: Long
      get() = final_return_type.takeIf { it != 0L } ?:  transition_type

    /**
     * The getter is a constant, so aggregates are never reported as set-returning, whatever the
     * row contains.
     */
    override val returnsSet: Boolean
      get() = false

    override val ownerName: String?
      get() = owner

    /**
     * Defaults to 'n' when unset. `concurrency_kind` below defaults to 'u', as it does in
     * `OneRoutine`.
     */
    @JvmField var aggregate_kind: Char = 'n'
    @JvmField var direct_args = 0
    @JvmField var combine_function_id: Long = 0
    @JvmField var combine_function_name: String? = null
    @JvmField var serialization_function_id: Long = 0
    @JvmField var serialization_function_name: String? = null
    @JvmField var deserialization_function_id: Long = 0
    @JvmField var deserialization_function_name: String? = null
    @JvmField var concurrency_kind: Char = 'u'
  }

  class OneOperator : OwnerHolder {
    @JvmField var op_id: Long = 0
    @JvmField var state_number: Long = 0
    @JvmField var op_name: String? = null

    /**
     * The getter reads `owner`, which is declared further down. Declaration order does not matter
     * here because it is only read when the getter is called.
     */
    override val ownerName: String?
      get() = owner

    @JvmField var op_kind: Char = ' '
    @JvmField var arg_left_type_id: Long = 0
    @JvmField var arg_right_type_id: Long = 0
    @JvmField var arg_result_type_id: Long = 0
    @JvmField var func_main: String? = null
    @JvmField var owner: String? = null

  }

  class OneViewSource {
    @JvmField var view_kind: Char = ' '
    @JvmField var view_id: Long = 0
    @JvmField var source_text: String? = null
  }

  class OneFunctionSource {
    @JvmField var id: Long = 0
    @JvmField var arguments_def: String? = null
    @JvmField var result_def: String? = null
    @JvmField var source_text: String? = null
  }
  class OneComment {
    @JvmField var id: Long = 0
    /**
     * `kind` is nullable, unlike the `Char` codes in the other row classes, so a missing kind is
     * null rather than a space.
     */
    @JvmField var kind: Char? = null
    @JvmField var sub_id: Short = 0
    @JvmField var description: String? = null
  }

  class OneState {
    @JvmField var oid: Long = 0
    @JvmField var xmin: Long = 0
  }

  class OneTimeZone {
    @JvmField var name: String = ""
    @JvmField var is_dst: Boolean = false
  }

  class OneAcl {
    @JvmField var object_id: Long = 0
    @JvmField var acl: Array<String>? = null
  }

  /**
   * Identical to `OneAcl` except for `attr_position`, which ties each ACL to one attribute
   * position of `object_id`.
   */
  class AttrAcl {
    @JvmField var object_id: Long = 0
    @JvmField var attr_position: Short = 0
    @JvmField var acl: Array<String>? = null
  }

  /**
   * Only a schema-scoped overload exists for column ACLs. Rows are passed to `action` one at a
   * time as `AttrAcl`.
   */
  abstract fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?, action: (AttrAcl) -> Unit)

  val retrieveStates: SqlQuery<List<OneState>>

  val retrieveTimeZones: SqlQuery<List<OneTimeZone>>

  /**
   * Initialised inline, so it is set before the `init` block below, which comes later in the
   * class.
   */
  val retrieveDateStyle: SqlQuery<String> = scriptum.query("RetrieveDateStyle", singleOf(String::class.java))

  val listDatabaseExistentClasses: SqlQuery<LongArray>


  val listExistentDatabaseComments: SqlQuery<LongArray>

  val retrieveDatabaseComments: SqlQuery<List<OneComment>>

  /**
   * Assigns every query declared without an initialiser. Because this block comes after all the
   * property declarations, it runs last during construction. A new `val` declared without an
   * initialiser must also be assigned here.
   */
  init {
    listSchemas = scriptum.query("ListSchemas", listOf(structOf(IdNameCommentOwner::class.java)))
    listLanguages = scriptum.query("ListLanguages", listOf(structOf(OneLanguage::class.java)))
    checkSchemaChanges = scriptum.query("CheckSchemaChanges", singleOf(Boolean::class.java))
    listExistentClasses = scriptum.query("ListExistentClasses", columnOfLongs(10000))
    schemaAges = scriptum.query("SchemaAges", rowOf(structOf(SchemaAges::class.java)))
    retrieveDataTypes = scriptum.query("RetrieveDataTypes", listOf(structOf(OneDataType::class.java)))
    retrieveTables = scriptum.query("RetrieveTables", listOf(structOf(OneTable::class.java)))
    retrieveStructAttributes = scriptum.query("RetrieveStructAttributes", listOf(structOf(OneStructAttribute::class.java)))
    retrieveColumns = scriptum.query("RetrieveColumns", listOf(structOf(OneColumn::class.java)))
    retrieveConstraints = scriptum.query("RetrieveConstraints", listOf(structOf(OneConstraint::class.java)))
    // `hashMapOf(Long, String)` turns the result into a `Map<Long, String>` instead of a list of
    // rows.
    retrieveUsedArgumentTypes = scriptum.query("RetrieveUsedArgumentTypes", hashMapOf(Long::class.java, String::class.java))
    retrieveRoutines = scriptum.query("RetrieveRoutines", listOf(structOf(OneRoutine::class.java)))
    retrieveAggregates = scriptum.query("RetrieveAggregates", listOf(structOf(OneAggregate::class.java)))
    retrieveOperators = scriptum.query("RetrieveOperators", listOf(structOf(OneOperator::class.java)))
    retrieveViewSources = scriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource::class.java)))
    retrieveFunctionSources = scriptum.query("RetrieveFunctionSources", listOf(structOf(OneFunctionSource::class.java)))
    // This query and the other `columnOfLongs` queries pass different arguments (10000, 10, 1000).
    // The argument is chosen per query.
    listReferencingSchemas = scriptum.query("ListReferencingSchemas", columnOfLongs(10))
    retrieveSchemaComments = scriptum.query("RetrieveSchemaComments", listOf(structOf(OneComment::class.java)))
    retrieveStates = scriptum.query("RetrieveStates", listOf(structOf(OneState::class.java)))
    retrieveTimeZones = scriptum.query("RetrieveTimeZones", listOf(structOf(OneTimeZone::class.java)))
    listDatabaseExistentClasses = scriptum.query("ListDatabaseExistentClasses", columnOfLongs(10000))
    listExistentDatabaseComments = scriptum.query("ListExistentDatabaseComments", columnOfLongs(1000))
    // Reuses the `OneComment` row class, so schema-level and database-level comments share one
    // structure.
    retrieveDatabaseComments = scriptum.query("RetrieveDatabaseComments", listOf(structOf(OneComment::class.java)))
  }
}
