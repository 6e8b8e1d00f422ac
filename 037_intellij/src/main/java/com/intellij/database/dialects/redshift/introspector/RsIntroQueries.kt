/*
 * Supplies the Redshift introspector's catalog queries by extending the PostgreSQL-family base
 * query set. Three ACL methods are overridden with inline SQL. Each passes its SQL and positional
 * parameters to the inherited processList, which calls the given action once per result row mapped
 * to OneAcl or AttrAcl. The remaining queries are named scripts taken from the Scriptum when the
 * object is built. Each one is paired with a layout that turns result rows into the nested row
 * classes, a list of structs, one struct row or a single value.
 */
package com.intellij.database.dialects.redshift.introspector

import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery
import kotlin.jvm.JvmField

class RsIntroQueries(scriptum: Scriptum) : PgBaseIntroQueries(scriptum) {

  /**
   * Reads the ACLs of one schema's relations and routines from pg_class and pg_proc, joined with
   * union all.
   */
  override fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?,
                                 action: (PgBaseIntroQueries.OneAcl) -> Unit) {
    // when a transaction is given, only objects changed since it are fetched
    val inc: String = if (tx != null) "\n            and pg_catalog.age(T.xmin) <= pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(?)))" else ""
    // The same inc fragment is spliced into both branches, so the query has two placeholders
    // without tx and four with it.
    val QUERY = """select T.oid as object_id,
                 T.relacl as acl
          from pg_catalog.pg_class T
          where relnamespace = ?::oid $inc
          union all
          select T.oid as object_id,
                 T.proacl as acl
          from pg_catalog.pg_proc T
          where pronamespace = ?::oid $inc"""
    // Parameters follow placeholder order, and filterNotNull drops tx when it is absent. With
    // schema id 2200 and tx 500 the array is [2200, 500, 2200, 500]. With tx null it is [2200,
    // 2200], which matches the two placeholders that remain.
    val parameters = arrayOf(sc.objectId, tx, sc.objectId, tx).filterNotNull().toTypedArray()

    this.processList(transaction, PgBaseIntroQueries.OneAcl::class.java, QUERY, parameters, null, action)
  }

  /**
   * Database-wide variant that reads language and namespace ACLs, which are not scoped to a
   * schema, so the only possible parameter is the optional tx.
   */
  override fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?,
                                 action: (PgBaseIntroQueries.OneAcl) -> Unit) {
    // Starts with where rather than and because these branches have no other filter; without tx no
    // placeholder is left.
    val inc: String = if (tx != null) "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(pg_catalog.xidin(pg_catalog.int8out(?)))" else ""
    val QUERY = """select T.oid as object_id,
                 T.lanacl as acl
          from pg_catalog.pg_language T $inc
          union all
          select T.oid as object_id,
                 T.nspacl as acl
          from pg_catalog.pg_namespace T $inc"""
    // Becomes [tx, tx], or an empty array when tx is null.
    val parameters = arrayOf(tx, tx).filterNotNull().toTypedArray()

    this.processList(transaction, PgBaseIntroQueries.OneAcl::class.java, QUERY, parameters, null, action)
  }

  /**
   * Returns column ACLs for every relation in the schema; tx is not used here, so all columns come
   * back whatever has changed.
   */
  override fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?,
                                 action: (PgBaseIntroQueries.AttrAcl) -> Unit) {
    // attnum > 0 keeps user columns and skips system columns, which PostgreSQL numbers below one;
    // the ordering groups each relation's columns by position.
    val QUERY = """select T.oid as object_id,
               A.attnum as attr_position,
               A.attacl as acl
        from pg_catalog.pg_attribute_info A join pg_catalog.pg_class T on T.oid = A.attrelid
        where T.relnamespace = ?::oid
          and A.attnum > 0
        order by object_id, attr_position"""
    val parameters = arrayOf(sc.objectId)

    this.processList(transaction, PgBaseIntroQueries.AttrAcl::class.java, QUERY, parameters, null, action)
  }

  /**
   * These queries are looked up by name in the Scriptum during construction. listOf(structOf) maps
   * every row to one instance, while rowOf(oneOf) reads one value from one row.
   */
  val listDatabases: SqlQuery<List<RsDbInfo>> = scriptum.query("ListDatabases", Layouts.listOf(Layouts.structOf(RsDbInfo::class.java)))
  val currentDbComment: SqlQuery<String> = scriptum.query("CurrentDatabaseComment", Layouts.rowOf(Layouts.oneOf(String::class.java)))
  /**
   * rowOf(structOf) maps a single result row to one Permissions object.
   */
  val retrievePermissions: SqlQuery<Permissions> = scriptum.query("RetrievePermissions", Layouts.rowOf(Layouts.structOf(Permissions::class.java)))
  val retrieveUsers: SqlQuery<List<OneUser>> = scriptum.query("RetrieveUsers", Layouts.listOf(Layouts.structOf(
    OneUser::class.java)))
  val retrieveExternalSchemas: SqlQuery<List<OneExternalSchema>> = scriptum.query("RetrieveExternalSchemas", Layouts.listOf(Layouts.structOf(
    OneExternalSchema::class.java)))
  val retrieveExternalTables: SqlQuery<List<OneExternalTable>> = scriptum.query("RetrieveExternalTables", Layouts.listOf(Layouts.structOf(
    OneExternalTable::class.java)))
  val retrieveBoundlessViewsColumns: SqlQuery<List<OneBoundlessViewColumn>> = scriptum.query("retrieveBoundlessViewsColumns", Layouts.listOf(Layouts.structOf(
    OneBoundlessViewColumn::class.java)))
  val retrieveExternalTablesColumns: SqlQuery<List<OneExternalTableColumn>> = scriptum.query("RetrieveExternalTablesColumns", Layouts.listOf(Layouts.structOf(
    OneExternalTableColumn::class.java)))
  val listExistentSchemaComments: SqlQuery<List<IdAndSubId>> = scriptum.query("ListExistentSchemaComments", Layouts.listOf(Layouts.structOf(
    IdAndSubId::class.java)))

  /**
   * Database row; ownerName exposes owner to satisfy OwnerHolder.
   */
  class RsDbInfo : OwnerHolder {
    // @JvmField exposes each property as a plain public Java field with no getter or setter.
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var owner: String? = null

    override val ownerName: String?
      get() = owner
  }

  /**
   * Holds the one flag read from the single permissions row.
   */
  class Permissions() {
    @JvmField
    var user_ext: Boolean = false
  }

  class OneUser() {
    @JvmField
    var user_name: String? = null

    @JvmField
    var user_id: Long = 0

    @JvmField
    var is_super: Boolean = false

    @JvmField
    var can_createdb: Boolean = false

    /**
     * Nullable, so an absent limit stays distinct from zero.
     */
    @JvmField
    var conn_limit: Long? = null

    @JvmField
    var valid_until: String? = null

    @JvmField
    var config: String? = null
  }

  /**
   * External schema row; ownerName returns the owner field declared further down.
   */
  class OneExternalSchema() : OwnerHolder {
    @JvmField
    var schema_name: String? = null

    @JvmField
    var schema_id: Long = 0

    @JvmField
    var state_number: Long = 0

    @JvmField
    var database_name: String? = null

    override val ownerName: String?
      get() = owner

    /**
     * Stays -1 unless the row supplies a kind; schema_options is non-null and starts as empty
     * text.
     */
    @JvmField var schema_kind: Int = -1

    @JvmField var schema_options: String = ""

    @JvmField var description: String? = null

    @JvmField var owner: String? = null
  }

  class OneExternalTable() {
    @JvmField
    var table_name: String? = null

    @JvmField
    var location: String? = null

    @JvmField
    var serialization_lib: String? = null

    @JvmField
    var input_format: String? = null

    @JvmField
    var output_format: String? = null

    @JvmField
    var serde_properties: String? = null

    @JvmField
    var props: String? = null
  }

  class OneBoundlessViewColumn() {
    @JvmField
    var view_name: String? = null

    @JvmField
    var position: Short = 0

    @JvmField
    var column_name: String? = null

    @JvmField
    var column_type: String? = null
  }

  class OneExternalTableColumn() {
    @JvmField
    var position: Short = 0

    @JvmField
    var table_name: String? = null

    @JvmField
    var column_name: String? = null

    @JvmField
    var data_type: String? = null

    @JvmField
    var partition_key: Int = 0
  }

  /**
   * Pairs a Long id with a Short sub_id; rows of this type are produced by
   * listExistentSchemaComments.
   */
  class IdAndSubId() {
    @JvmField
    var id: Long = 0

    @JvmField
    var sub_id: Short = 0
  }
}
