/*
 * Supplies the Greenplum introspector with its own SQL queries on top of the shared
 * Postgres/Greenplum query set. Three plain row classes are paired with named queries obtained
 * from the scriptum, each read as a list of rows mapped onto that class. The three ACL overrides
 * build their SQL text at call time from the server version and an optional transaction id. Every
 * placeholder they add is matched by a parameter in the same position.
 */
package com.intellij.database.dialects.greenplum.introspector

import com.intellij.database.dialects.greenplum.model.properties.GPlumExternalTableFormat
import com.intellij.database.dialects.greenplum.model.properties.GPlumExternalTableRejectLimitType
import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionKind
import com.intellij.database.dialects.postgresbase.introspector.PgBaseIntroQueries
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema
import com.intellij.database.dialects.postgresgreenplumbase.introspector.PgGPlumBaseIntroQueries
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.Scriptum
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.util.Version

class GPlumIntroQueries(scriptum: Scriptum) : PgGPlumBaseIntroQueries(scriptum) {

  class OneExternalTable {
    @JvmField var state_number: Long = 0
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var writable = false
    @JvmField var locations: Array<String> = emptyArray()
    @JvmField var command: String? = null
    @JvmField var exec_location: String? = null
    @JvmField var format = GPlumExternalTableFormat.TEXT.marker
    @JvmField var format_options: String? = null
    @JvmField var encoding: String? = null
    @JvmField var reject_limit = 0
    @JvmField var reject_limit_type = GPlumExternalTableRejectLimitType.ROWS.marker
  }

  /**
   * Row shape for the partition query; kind defaults to the LIST partition symbol, and the flags,
   * order and level default to false and zero.
   */
  class OnePartition {
    @JvmField var id: Long = 0
    @JvmField var name: String? = null
    @JvmField var kind: Char = GPlumPartitionKind.LIST.symbol
    @JvmField var table_id: Long = 0
    @JvmField var columns: String? = null
    @JvmField var parent_id: Long = 0
    @JvmField var values_list: String? = null
    @JvmField var start_value: String? = null
    @JvmField var end_value: String? = null
    @JvmField var every_value: String? = null
    @JvmField var start_inclusive = false
    @JvmField var end_inclusive = false
    @JvmField var is_default = false
    @JvmField var order = 0
    @JvmField var level = 0
  }

  /**
   * One row per table, holding its distribution keys as a single string.
   */
  class OneDistributionKeys {
    @JvmField var table_id: Long = 0
    @JvmField var distribution_keys: String? = null
  }

  /**
   * Created once, when the object is constructed, from the scriptum passed to the constructor.
   */
  val retrieveExternalTables: SqlQuery<List<OneExternalTable>> =
    scriptum.query("RetrieveExternalTables", Layouts.listOf(Layouts.structOf(OneExternalTable::class.java)))

  val retrievePartitions: SqlQuery<List<OnePartition>> =
    scriptum.query("RetrievePartitions", Layouts.listOf(Layouts.structOf(OnePartition::class.java)))

  val retrieveDistributionKeys: SqlQuery<List<OneDistributionKeys>> =
    scriptum.query("RetrieveDistributionKeys", Layouts.listOf(Layouts.structOf(OneDistributionKeys::class.java)))

  /**
   * Fetches ACLs of relations, functions and, on version 6 or later, types in one schema, then
   * passes each row to action. When tx is given, inc adds an "and" condition after each where
   * clause. It keeps only rows whose xmin is no older than that transaction id, which is cast
   * through varchar to xid.
   */
  override fun processObjectAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?,
                                 action: (PgBaseIntroQueries.OneAcl) -> Unit) {
    val inc = if (tx != null) "\n            and pg_catalog.age(T.xmin) <= pg_catalog.age(?::varchar::xid)" else ""
    // When the database, root or version is unknown, INFINITY is used, so the type branch is
    // included.
    val ver = sc.database?.root?.serverVersion ?: Version.INFINITY
    // type ACLs are only queried on version 6 and later
    val hasTypes = ver.isOrGreater(6)
    //language=Greenplum
    val lib = "select T.oid as object_id,\n" +
              "                 T.relacl as acl\n" +
              "          from pg_catalog.pg_class T\n" +
              "          where relnamespace = ?::oid " +
              inc +
              "\n          union all\n" +
              "          select T.oid as object_id,\n" +
              "                 T.proacl as acl\n" +
              "          from pg_catalog.pg_proc T\n" +
              "          where pronamespace = ?::oid " +
              inc + " " +
              (if (hasTypes)
                "\n          union all\n" +
                "          select T.oid as object_id,\n" +
                "                 T.typacl as acl\n" +
                "          from pg_catalog.pg_type T\n" +
                "          where typnamespace = ?::oid " +
                inc + "\n          order by object_id"
               else "")
    // Parameters must follow placeholder order. filterNotNull drops tx when it is null, because
    // inc then adds no placeholder, and drops the type pair when hasTypes is false. For example,
    // with tx null on version 6 the list is [oid, oid, oid], and with tx 5 on version 5 it is
    // [oid, 5, oid, 5].
    processList(transaction, PgBaseIntroQueries.OneAcl::class.java, lib,
        // oid, {tx}, oid, {tx}, oid, {tx}
        listOf(sc.objectId, tx,
               sc.objectId, tx,
               sc.objectId.takeIf { hasTypes },
               tx.takeIf { hasTypes })
           .filterNotNull().toTypedArray(), null, action)
  }

  /**
   * Database-wide variant covering languages, namespaces and, from version 6, foreign data
   * wrappers. These selects have no where clause, so inc opens one with "where" rather than "and".
   */
  override fun processObjectAcls(transaction: DBTransaction, db: PgBaseDatabase, tx: Long?,
                                 action: (PgBaseIntroQueries.OneAcl) -> Unit) {
    val inc = if (tx != null) "\n            where pg_catalog.age(T.xmin) <= pg_catalog.age(?::varchar::xid)" else ""
    // An unknown version falls back to INFINITY, which includes the foreign data wrapper branch.
    val ver = db.root?.serverVersion ?: Version.INFINITY
    // foreign data wrapper ACLs are only queried on version 6 and later
    val hasFdw = ver.isOrGreater(6)
    //language=Greenplum
    val lib =
      "select T.oid as object_id,\n" +
      "                 T.lanacl as acl\n" +
      "          from pg_catalog.pg_language T " +
      inc +
      "\n          union all\n" +
      "          select T.oid as object_id,\n" +
      "                 T.nspacl as acl\n" +
      "          from pg_catalog.pg_namespace T " +
      inc + " " +
      (if (hasFdw)
        "\n          union all\n" +
        "          select T.oid as object_id,\n" +
        "                 T.fdwacl as acl\n" +
        "          from pg_catalog.pg_foreign_data_wrapper T " +
        inc + "\n          "
       else "")
    // Only tx values are bound. When tx is null the array is empty, matching a query with no
    // placeholders. When tx is set before version 6, it holds two values for two placeholders.
    processList(transaction, PgBaseIntroQueries.OneAcl::class.java, lib,
        // {tx}, {tx}, {tx}
        listOf(tx, tx,
               tx.takeIf { hasFdw })
           .filterNotNull().toTypedArray(), null, action)
  }

  /**
   * Column-level ACLs for one schema. attnum > 0 keeps only user columns, since system columns
   * have negative numbers in pg_attribute.
   */
  override fun processColumnAcls(transaction: DBTransaction, sc: PgBaseSchema, tx: Long?,
                                 action: (PgBaseIntroQueries.AttrAcl) -> Unit) {
    val version = sc.database?.root?.serverVersion
    // Only a known version below 6 returns early without calling action; a null version runs the
    // query.
    if (version != null && !version.isOrGreater(6)) return
    //language=Greenplum
    val lib = "select T.oid as object_id,\n" +
              "               A.attnum as attr_position,\n" +
              "               A.attacl as acl\n" +
              "        from pg_catalog.pg_attribute A join pg_catalog.pg_class T on T.oid = A.attrelid\n" +
              "        where relnamespace = ?::oid\n" +
              "          and attnum > 0 " +
              (if (tx != null)
                "\n          and pg_catalog.age(A.xmin) <= pg_catalog.age(?::varchar::xid)" else "") +
              "\n        order by object_id, attr_position"
    // The first parameter is always the schema oid; tx follows it only when the xmin filter
    // placeholder was appended.
    processList(transaction, PgBaseIntroQueries.AttrAcl::class.java, lib,
                // oid, {tx}
                if (tx == null) arrayOf<Long>(sc.objectId) else arrayOf<Long>(sc.objectId, tx),
                null, action)
  }
}
