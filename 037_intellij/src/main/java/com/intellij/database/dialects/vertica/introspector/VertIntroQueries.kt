/*
 * Reads server metadata (databases, schemas, tables, views, columns, constraints, functions,
 * projections, text indices, users, roles and sequences) by running SQL against the v_catalog and
 * v_internal system tables through a DBTransaction. Each nested class is a row holder whose
 * @JvmField names equal the column aliases of the query that fills it. retrieve* functions return
 * rows or a value, while process* functions pass rows one at a time to the caller's action through
 * the inherited processList. Schema-scoped queries take a VertSchema and bind either its name or
 * its objectId, depending on the column the catalog table filters on. Some queries change their
 * SELECT text by server version and fall back to Version.ZERO, the oldest query shape, when no
 * version is known.
 */
package com.intellij.database.dialects.vertica.introspector

import com.intellij.database.dialects.base.introspector.BaseIntroQueries
import com.intellij.database.dialects.vertica.generator.VertNamingService
import com.intellij.database.dialects.vertica.model.VertDatabase
import com.intellij.database.dialects.vertica.model.VertProjection
import com.intellij.database.dialects.vertica.model.VertSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts.rowOf
import com.intellij.database.remote.jdba.core.Layouts.structOf
import com.intellij.database.util.Version
import kotlin.jvm.JvmField

internal object VertIntroQueries : BaseIntroQueries() {
  /**
   * Row holder for retrieveSessionInfo. current_schema stays null unless the query row supplies
   * it.
   */
  class SessionInfo {
    @JvmField var current_schema: String? = null
  }

  /**
   * Reads a single row. The result of retrieve is cast with as, so a returned value of any other
   * type fails with ClassCastException rather than yielding null.
   */
  fun retrieveSessionInfo(transaction: DBTransaction): SessionInfo = transaction.retrieve(rowOf(structOf(SessionInfo::class.java)), "select current_schema()") as SessionInfo

  class DbInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
  }

  /**
   * The boolean sort key is false for the current database and true for all others, so the current
   * database comes first and the rest follow in no stated order.
   */
  fun retrieveDatabases(transaction: DBTransaction): List<DbInfo> = retrieveList(transaction, DbInfo::class.java, "select oid as id, name from v_internal.vs_databases order by name != current_database()")

  class ScInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var comment: String? = null
    @JvmField var is_system: Boolean? = null
    @JvmField var inherit_privileges: Boolean? = null
    @JvmField var owner: String? = null
  }

  /**
   * Nullable fields such as comment and owner stay null when the left joins find no comment row or
   * no matching user.
   */
  fun retrieveSchemas(transaction: DBTransaction, db: VertDatabase): List<ScInfo> {
    // With no root or no known version, Version.ZERO makes the check below fail, so
    // inherit_privileges is read as the literal false.
    val ver = db.root?.serverVersion ?: Version.ZERO
    // On 7.2 or later the real defaultinheritprivileges column is selected; otherwise false is
    // substituted under the same alias, so ScInfo is filled the same way either way.
    val query = """select s.oid as id, name, comment, issys as is_system,
      ${if (ver.isOrGreater(7, 2)) "defaultinheritprivileges" else "false"} as inherit_privileges, user_name as owner
      from v_internal.vs_schemata s
        left join v_internal.vs_comments on objectoid = s.oid
        left join v_catalog.users on user_id = nspowner"""
    return retrieveList(transaction, ScInfo::class.java, query)
  }

  class SysTableInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String = ""
    @JvmField var comment: String? = null
    @JvmField var is_view: Boolean = false
  }

  /**
   * Binds sc.name because vs_system_tables filters on the schema name as text, not on its object
   * id.
   */
  fun processSysTables(transaction: DBTransaction, sc: VertSchema, action: (SysTableInfo) -> Unit) {
    processList(transaction, SysTableInfo::class.java, """select table_id as id, table_name as name, table_description as comment, is_view
            from v_internal.vs_system_tables where table_schema = ?
            """, arrayOf(sc.name), action = action)
  }

  class SysViewInfo {
    @JvmField var name: String = ""
    @JvmField var src: String? = null
  }

  /**
   * Binds sc.name for the same reason as processSysTables; src carries the stored query_string of
   * each system view.
   */
  fun processSysViewSources(transaction: DBTransaction, sc: VertSchema, action: (SysViewInfo) -> Unit) {
    processList(transaction, SysViewInfo::class.java, """select view_name as name, query_string as src
            from v_internal.vs_system_views where view_schema = ?
            """, arrayOf(sc.name), action = action)
  }

  class TableInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var comment: String? = null
    @JvmField var is_temp: Boolean = false
    @JvmField var is_flex: Boolean = false
  }

  /**
   * Binds sc.objectId against t.schema. The mastertable = 0 filter keeps only rows without a
   * master table; processTextIndices reads other vs_tables rows separately.
   */
  fun processTables(transaction: DBTransaction, sc: VertSchema, action: (TableInfo) -> Unit) {
    // is_flex is true exactly when flextable_format is non-empty.
    processList(transaction, TableInfo::class.java, """select t.oid as id, name, comment, istemp as is_temp, flextable_format != '' as is_flex
            from v_internal.vs_tables t
              left join v_internal.vs_comments on objectoid = t.oid
            where mastertable = 0 and t.schema = ?
            """, arrayOf(sc.objectId), action = action)
  }

  class ViewInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var comment: String? = null
    @JvmField var is_temp: Boolean = false
    @JvmField var inherit_privileges: Boolean = false
  }

  fun processViews(transaction: DBTransaction, sc: VertSchema, action: (ViewInfo) -> Unit) {
    // Version lookup goes through the schema's database to the root. A missing link falls back to
    // Version.ZERO and takes the older query shape.
    val ver = sc.database?.root?.serverVersion ?: Version.ZERO
    // On 7.2 or later the interpolation is empty and the real inherit_privileges column is
    // selected. Older servers get "false as inherit_privileges", so the alias stays the same for
    // ViewInfo.
    val query = """select table_id as id, table_name as name, comment, is_local_temp_view as is_temp,
            ${if (ver.isOrGreater(7, 2)) "" else "false as"} inherit_privileges
            from v_internal.vs_views
              left join v_internal.vs_comments on objectoid = table_id
            where master_table = 0 and table_schema_id = ?
            """
    processList(transaction, ViewInfo::class.java, query, arrayOf(sc.objectId), action = action)
  }

  class TableColumnInfo {
    @JvmField var table_id: Long = 0
    @JvmField var column_name: String = ""
    @JvmField var data_type: String = ""
    @JvmField var ordinal_position: Short = 0
    @JvmField var is_nullable: Boolean? = null
    @JvmField var column_default: String? = null
    @JvmField var is_identity: Boolean? = null
  }

  fun processTableColumns(transaction: DBTransaction, sc: VertSchema, action: (TableColumnInfo) -> Unit) {
    // Ordering by table_id and then ordinal_position delivers all columns of one table together,
    // in position order. is_nullable is the negation of attnotnull.
    processList(transaction, TableColumnInfo::class.java, """select t_oid as table_id, attname as column_name, typname as data_type, attnum as ordinal_position,
            not attnotnull as is_nullable, adsrc as column_default, attisidentity as is_identity
            from v_internal.vs_columns
            where nspname = ?
            order by table_id, ordinal_position
            """, arrayOf(sc.name), action = action)
  }

  class ViewColumnInfo {
    @JvmField var table_id: Long = 0
    @JvmField var column_name: String = ""
    @JvmField var data_type: String = ""
    @JvmField var ordinal_position: Short = 0
  }

  fun processViewColumns(transaction: DBTransaction, sc: VertSchema, action: (ViewColumnInfo) -> Unit) {
    // Same ordering contract as processTableColumns, but filtered by schema name on the
    // view-columns table.
    processList(transaction, ViewColumnInfo::class.java, """select table_id, column_name, data_type, ordinal_position
            from v_internal.vs_view_columns
            where table_schema = ?
            order by table_id, ordinal_position
            """, arrayOf(sc.name), action = action)
  }

  class ConstraintInfo {
    @JvmField var table_id: Long = 0
    @JvmField var id: Long = 0
    @JvmField var name: String = ""
    @JvmField var foreign_table_id: Long? = null
    /**
     * Holds the single-character constraint type code exactly as the catalog returns it.
     */
    @JvmField var constraint_type: Char? = null
    @JvmField var is_enabled: Boolean? = null
    @JvmField var predicate: String? = null
    @JvmField var comment: String? = null
  }

  fun processConstraints(transaction: DBTransaction, sc: VertSchema, action: (ConstraintInfo) -> Unit) {
    val ver = sc.database?.root?.serverVersion ?: Version.ZERO
    // Both interpolations key on 7.2. Newer servers select the real is_enabled and predicate
    // columns, while older ones get the constants true and null under those aliases. The filter
    // binds sc.objectId.
    processList(transaction, ConstraintInfo::class.java, """select table_id, constraint_id as id, constraint_name as name, foreign_table_id, constraint_type,
            ${if (ver.isOrGreater(7, 2)) "" else "true as"} is_enabled,
            ${if (ver.isOrGreater(7, 2)) "" else "null as "} predicate, comment
            from v_catalog.table_constraints
            left join v_internal.vs_comments on objectoid = constraint_id
            where constraint_schema_id = ?
            """, arrayOf(sc.objectId), action = action)
  }

  class ConstraintColumnInfo {
    @JvmField var table_id: Long = 0
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var ref_name: String? = null
    @JvmField var ref_table_name: String? = null
    @JvmField var ref_schema_name: String? = null
    @JvmField var constraint_type: Char? = null
  }

  fun processConstraintColumns(transaction: DBTransaction, sc: VertSchema, action: (ConstraintColumnInfo) -> Unit) {
    // Ordering by constraint id keeps the columns of each constraint together. Reference fields
    // are null for constraints that point at no other table.
    processList(transaction, ConstraintColumnInfo::class.java, """select table_id, constraint_id as id, column_name as name, reference_column_name as ref_name,
            reference_table_name as ref_table_name, reference_table_schema as ref_schema_name, constraint_type
            from v_catalog.constraint_columns
            where table_schema = ?
            order by id
            """, arrayOf(sc.name), action = action)
  }

  class ViewSrcInfo {
    @JvmField var id: Long = 0
    @JvmField var src: String? = null
  }

  fun processViewSources(transaction: DBTransaction, sc: VertSchema, action: (ViewSrcInfo) -> Unit) {
    // Filters by schema object id. ViewSrcInfo is also reused by processUdfSources.
    processList(transaction, ViewSrcInfo::class.java, """select table_id as id, view_definition as src
            from v_catalog.views where table_schema_id = ?
            """, arrayOf(sc.objectId), action = action)
  }

  class UdfInfo {
    @JvmField var id: Long = 0
    @JvmField var class_name: String? = null
    @JvmField var lib_name: String? = null
    @JvmField var name: String? = null
    @JvmField var volatility: String? = null
    @JvmField var is_strict: Boolean? = null
    @JvmField var is_fenced: Boolean? = null
    @JvmField var language: String? = null
    @JvmField var type: String? = null
    @JvmField var comment: String? = null
  }

  fun processUdfs(transaction: DBTransaction, sc: VertSchema, action: (UdfInfo) -> Unit) {
    // class_name and lib_name are cut out of definitions shaped like Class 'X' in Library 'Y'. For
    // "Class 'Foo' in Library 'Lib'" (length 28), instr finds the quote at 11, so class_name is
    // substr(def, 8, 3) = Foo. lib_name starts at 11 + 14 = 25 with length 28 - 25 = 3, which
    // gives Lib and drops the trailing quote. Definitions not starting with Class ' yield null for
    // both. type keeps two characters from position 14 of procedure_type.
    processList(transaction, UdfInfo::class.java, """select proc_oid as id,
              case when left(definition, 7) != 'Class ''' then null else
                substr(definition, 8, instr(definition, ''' in Library ''') - 8)
              end class_name,
              case when left(definition, 7) != 'Class ''' then null else
                substr(definition, instr(definition, ''' in Library ''') + 14
                  , length(definition) - (instr(definition, ''' in Library ''') + 14))
              end lib_name,
              procedure_name as name,
              volatility, is_strict, is_fenced, language,
              substr(procedure_type, 14, 2) as type,
              comment
            from v_internal.vs_procedures
            left join v_internal.vs_comments on objectoid = proc_oid
            where user_defined and schema_name = ?
            """, arrayOf(sc.name), action = action)
  }

  class UdfArgInfo {
    @JvmField var proc_id: Long = 0
    @JvmField var name: String = ""
    @JvmField var data_type: String = ""
    @JvmField var ordinal_position: Short = 0
  }

  fun processUdfsArgs(transaction: DBTransaction, sc: VertSchema, action: (UdfArgInfo) -> Unit) {
    // data_type prefers the catalog type name. Failing that, position 0 takes the return type, and
    // any other position takes that element of the comma-separated argument list. For argument
    // types 'int, varchar' and ordinal_position 2, split_part gives varchar. Rows arrive grouped
    // by procedure, with positions descending.
    processList(transaction, UdfArgInfo::class.java, """select c.proc_oid as proc_id, column_name as name,
                   case
                     when t.type_name is not null then t.type_name
                     when c.ordinal_position = 0 then p.procedure_return_type
                     else split_part(p.procedure_argument_types, ', ', ordinal_position)
                   end as data_type,
                   ordinal_position
            from v_internal.vs_procedure_columns c
            left join v_catalog.types t on t.type_id = type_oid
            left join v_internal.vs_procedures p on p.proc_oid = c.proc_oid
            where proc_schema = ?
            order by proc_id, ordinal_position desc
            """, arrayOf(sc.name), action = action)
  }

  class AggArgInfo {
    @JvmField var proc_id: Long = 0
    @JvmField var ret: String = ""
    @JvmField var types: String = ""
  }

  fun processAggArgs(transaction: DBTransaction, sc: VertSchema, action: (AggArgInfo) -> Unit) {
    // Only the two listed procedure_type values are returned, with return and argument types as
    // raw strings that the caller must split itself.
    processList(transaction, AggArgInfo::class.java, """select proc_oid as proc_id, procedure_return_type as ret, procedure_argument_types as types
            from v_internal.vs_procedures
            where (procedure_type = 'User Defined Aggregate' or procedure_type = 'Stored Procedure')
              and schema_name = ?
            """, arrayOf(sc.name), action = action)
  }

  /**
   * Reuses ViewSrcInfo: id carries proc_oid and src carries the full definition of each
   * user-defined procedure in the schema.
   */
  fun processUdfSources(transaction: DBTransaction, sc: VertSchema, action: (ViewSrcInfo) -> Unit) {
    processList(transaction, ViewSrcInfo::class.java, """select proc_oid as id, definition as src
            from v_internal.vs_procedures where user_defined and schema_name = ?
            """, arrayOf(sc.name), action = action)
  }

  class ProjectionInfo {
    @JvmField var table_id: Long = 0
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var is_super: Boolean = false
    @JvmField var comment: String? = null
  }

  fun processProjections(transaction: DBTransaction, sc: VertSchema, action: (ProjectionInfo) -> Unit) {
    // Filters by schema object id. table_id is the projection's anchor table, and is_super marks
    // super projections.
    processList(transaction, ProjectionInfo::class.java, """select anchor_table_id as table_id, projection_id as id, projection_name as name, is_super_projection as is_super, comment
            from v_catalog.projections
            left join v_internal.vs_comments on objectoid = projection_id
            where projection_schema_id = ?
            """, arrayOf(sc.objectId), action = action)
  }

  class ProjectionColumnInfo {
    @JvmField var table_id: Long = 0
    @JvmField var proj_id: Long = 0
    @JvmField var name: String = ""
    @JvmField var ordinal_position: Short = 0
    @JvmField var data_type: String = ""
    @JvmField var comment: String? = null
  }

  fun processProjectionColumns(transaction: DBTransaction, sc: VertSchema,
                               action: (ProjectionColumnInfo) -> Unit) {
    // Filters on table_schema, so the bound value is sc.name rather than objectId. Comments join
    // on column_id, not on the projection id.
    processList(transaction, ProjectionColumnInfo::class.java, """select table_id, projection_id as proj_id, projection_column_name as name, column_position as ordinal_position, data_type, comment
            from v_catalog.projection_columns
            left join v_internal.vs_comments on objectoid = column_id
            where table_schema = ?
            """, arrayOf(sc.name), action = action)
  }

  class TextIndexInfo {
    @JvmField var table_id: Long = 0
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var tokenizer: String? = null
    @JvmField var stemmer: String? = null
    @JvmField var comment: String? = null
  }

  fun processTextIndices(transaction: DBTransaction, sc: VertSchema, action: (TextIndexInfo) -> Unit) {
    // Tokenizer and stemmer are rendered as quoted schema.name(argtypes). Argument lists starting
    // with Any become an empty parameter list, so a tokenizer with types 'Any' renders as
    // "s"."f"() style text. Only vs_tables rows with subtbltype = 2 in the schema are returned.
    processList(transaction, TextIndexInfo::class.java, """select idx.mastertable as table_id,
                   idx.oid as id,
                   idx.name as name,
                   quote_ident(p1.schema_name) || '.' || quote_ident(p1.procedure_name) || '('
                     || case when p1.procedure_argument_types like 'Any%' then '' else p1.procedure_argument_types end
                     || ')' as tokenizer,
                   quote_ident(p2.schema_name) || '.' || quote_ident(p2.procedure_name) || '('
                     || case when p2.procedure_argument_types like 'Any%' then '' else p2.procedure_argument_types end
                     || ')' as stemmer,
                   comment
            from v_internal.vs_tables as idx
                   left join v_internal.vs_procedures as p1 on idx.tokenizer = p1.proc_oid
                   left join v_internal.vs_procedures as p2 on idx.stemmer = p2.proc_oid
                   left join v_internal.vs_comments on objectoid = idx.oid
            where idx.subtbltype = 2 and idx.schema = ?
            """, arrayOf(sc.objectId), action = action)
  }

  class TextIndexParamInfo {
    @JvmField var table_id: Long = 0
    @JvmField var id: Long = 0
    @JvmField var col_num: Short = 0
  }

  fun processTextIndexParams(transaction: DBTransaction, sc: VertSchema, action: (TextIndexParamInfo) -> Unit) {
    // Joins to vs_tables only to filter by schema object id. Ordering by index id and then
    // tokenizer_argument_num keeps each index's source columns together in argument order.
    processList(transaction, TextIndexParamInfo::class.java, """select source_table_id as table_id, index_id as id,
                   source_column_attnum as col_num
            from v_internal.vs_text_index_arguments
            join v_internal.vs_tables t on index_id = oid
            where t.schema = ?
            order by id, tokenizer_argument_num
            """, arrayOf(sc.objectId), action = action)
  }

  class UserInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var profile_name: String? = null
    @JvmField var is_locked: Boolean? = null
    @JvmField var resource_pool: String? = null
    /**
     * Cap values are kept as strings as the catalog returns them, not parsed into numbers.
     */
    @JvmField var memory_cap_kb: String? = null
    @JvmField var temp_space_cap_kb: String? = null
    @JvmField var run_time_cap: String? = null
    @JvmField var default_roles: String? = null
    @JvmField var search_path: String? = null
  }

  /**
   * Not schema-scoped, so no parameter array is passed and every user row is returned.
   */
  fun processUsers(transaction: DBTransaction, action: (UserInfo) -> Unit) {
    processList(transaction, UserInfo::class.java, """select user_id as id, user_name as name, profile_name, is_locked, resource_pool,
               memory_cap_kb, temp_space_cap_kb, run_time_cap, default_roles, search_path
            from v_catalog.users
            """, action = action)
  }

  class RoleInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
  }

  fun processRoles(transaction: DBTransaction, action: (RoleInfo) -> Unit) {
    // Not schema-scoped, so every role row is returned.
    processList(transaction, RoleInfo::class.java, "select role_id as id, name from v_catalog.roles", action = action)
  }

  class SequenceInfo {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var table_id: Long = 0
    @JvmField var cache: Long = 0
    @JvmField var cycle: Boolean = false
    @JvmField var increment_by: Long? = null
    @JvmField var minimum: Long? = null
    @JvmField var maximum: Long? = null
    @JvmField var current_value: Long? = null
    @JvmField var comment: String? = null
  }

  fun processSequences(transaction: DBTransaction, sc: VertSchema, action: (SequenceInfo) -> Unit) {
    // Filters by schema object id. The comment join uses sequence_id, so a sequence with no
    // comment row keeps comment null.
    processList(transaction, SequenceInfo::class.java, """select sequence_id as id, sequence_name as name, identity_table_id as table_id,
               session_cache_count as cache, allow_cycle as cycle, increment_by,
               minimum, maximum, current_value, comment
        from v_catalog.sequences
        left join v_internal.vs_comments on sequence_id = objectoid
        where sequence_schema_id = ?
        """, arrayOf(sc.objectId), action = action)
  }

  /**
   * Passes the projection's quoted schema.name to export_objects and returns the single text value
   * it produces, or whatever retrieveOne yields when there is none.
   */
  fun retrieveProjectionSource(transaction: DBTransaction, proj: VertProjection): String? = retrieveOne(transaction, String::class.java, "select export_objects('', ?, false)", arrayOf(proj.fqName()))

  fun VertSchema.fqName(): String = VertNamingService.enquoteName(name)
  /**
   * Uses !! on schema_2, so a projection without a schema throws NullPointerException here. The
   * schema part and the projection part are quoted separately and joined with a dot.
   */
  fun VertProjection.fqName(): String = schema_2!!.fqName() + '.' + VertNamingService.enquoteName(name)

}
