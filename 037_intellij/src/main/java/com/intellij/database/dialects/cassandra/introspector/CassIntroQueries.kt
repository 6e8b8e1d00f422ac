/*
 * Pairs each named query of one Scriptum with a result layout that turns its rows into a list of
 * objects of a small row class. The row classes keep snake_case public fields for the loaded
 * values. Most of them also implement a camelCase interface, so callers can read the two shapes
 * (suffix 2 and suffix 3) of keyspaces, tables and columns through one type. Column rows also turn
 * their raw kind and order strings into ColumnKind and ClusteringOrder. All queries are built
 * once, when the shared instance in the companion object is created, and callers pick the 2 or 3
 * variant themselves.
 */
package com.intellij.database.dialects.cassandra.introspector

import com.intellij.database.dialects.cassandra.model.properties.CassKeyColumn.Companion.ClusteringOrder
import com.intellij.database.remote.jdba.core.Layouts
import com.intellij.database.remote.jdba.sql.Scriptum

class CassIntroQueries {
  /**
   * Must stay declared above every query property, because Kotlin runs property initializers in
   * order and a query built before it would see it unset.
   */
  private val myScriptum = Scriptum.of(CassIntroQueries::class.java)

  /**
   * Common view over the two keyspace row shapes; name and durableWrites come straight from the
   * row fields with no conversion.
   */
  interface OneSchema {
    val name: String
    val durableWrites: Boolean
  }

  /**
   * Keyspace row for the suffix-2 query; replication is kept as two strings, strategy_class and
   * strategy_options, which the interface does not expose.
   */
  class OneSchema2: OneSchema {
    /**
     * Starts empty and name returns it as is, so a row that never fills it gives an empty name
     * rather than null.
     */
    @JvmField
    var keyspace_name: String = ""

    @JvmField
    var durable_writes: Boolean = false

    @JvmField
    var strategy_class: String? = null

    @JvmField
    var strategy_options: String? = null

    override val name: String
      get() = keyspace_name

    override val durableWrites: Boolean
      get() = durable_writes
  }

  /**
   * Keyspace row for the suffix-3 query; replication arrives as one nullable string instead of a
   * class and options pair, and it is not part of OneSchema.
   */
  class OneSchema3: OneSchema {
    @JvmField
    var keyspace_name: String = ""

    @JvmField
    var durable_writes: Boolean = false

    @JvmField
    var replication: String? = null

    override val name: String
      get() = keyspace_name

    override val durableWrites: Boolean
      get() = durable_writes
  }

  /**
   * Each keyspace query returns a list with one object per row; the string is the key of the query
   * inside myScriptum, not the property name.
   */
  val retrieveSchemas2 = myScriptum.query("RetrieveSchemas2",
                                         Layouts.listOf(Layouts.structOf(OneSchema2::class.java)))

  val retrieveSchemas3 = myScriptum.query("RetrieveSchemas3",
                                         Layouts.listOf(Layouts.structOf(OneSchema3::class.java)))

  /**
   * Table options shared by both table shapes. The numeric members are non-null and read 0 or 0.0
   * when a row leaves them unset, so a real zero cannot be told apart from a missing value.
   */
  interface OneLikeTable {
    val cachingValue: String?
    val comm: String?
    val compressionValue: String?

    val bloomFilterFpChance: Double
    val defaultTimeToLive: Int
    val speculativeRetry: String?
    val gcGraceSeconds: Int
    val maxIndexInterval: Int
    val memtableFlushPeriodInMs: Int
    val minIndexInterval: Int
    val readRepairChance: Double
  }

  /**
   * Suffix-2 shape, where compaction is split into a strategy class and its options.
   */
  interface OneLikeTable2: OneLikeTable {
    val compactionStrategyClass: String?
    val compactionStrategyOptions: String?
  }

  /**
   * Suffix-3 shape: compaction is one string, plus cdc, crc_check_chance and
   * dclocal_read_repair_chance, which the suffix-2 shape lacks.
   */
  interface OneLikeTable3: OneLikeTable {
    val cdcValue: Boolean
    val compactionValue: String?
    val crcCheckChance: Double
    val dclocalReadRepairChance: Double
  }

  /**
   * Table row for RetrieveTables3; name is only on the class and not on the interface, so code
   * that needs it must hold OneTable3 itself.
   */
  class OneTable3: OneLikeTable3 {
    @JvmField var name: String? = null

    @JvmField var comment: String? = null

    @JvmField var bloom_filter_fp_chance: Double = 0.0

    @JvmField var caching: String? = null

    @JvmField var cdc: Boolean = false

    @JvmField var compaction: String? = null

    @JvmField var compression: String? = null

    @JvmField var crc_check_chance: Double = 0.0

    @JvmField var dclocal_read_repair_chance: Double = 0.0

    @JvmField var default_time_to_live: Int = 0

    @JvmField var speculative_retry: String? = null

    @JvmField var gc_grace_seconds: Int = 0

    @JvmField var max_index_interval: Int = 0

    @JvmField var memtable_flush_period_in_ms: Int = 0

    @JvmField var min_index_interval: Int = 0

    @JvmField var read_repair_chance: Double = 0.0

    override val comm: String?
      get() = comment

    override val bloomFilterFpChance: Double
      get() = bloom_filter_fp_chance

    override val cachingValue: String?
      get() = caching

    override val cdcValue: Boolean
      get() = cdc

    override val compactionValue: String?
      get() = compaction

    override val compressionValue: String?
      get() = compression

    override val crcCheckChance: Double
      get() = crc_check_chance

    override val dclocalReadRepairChance: Double
      get() = dclocal_read_repair_chance

    override val defaultTimeToLive: Int
      get() = default_time_to_live

    override val speculativeRetry: String?
      get() = speculative_retry

    override val gcGraceSeconds: Int
      get() = gc_grace_seconds

    override val maxIndexInterval: Int
      get() = max_index_interval

    override val memtableFlushPeriodInMs: Int
      get() = memtable_flush_period_in_ms

    override val minIndexInterval: Int
      get() = min_index_interval

    override val readRepairChance: Double
      get() = read_repair_chance
  }

  /**
   * Table row for RetrieveTables2, with the same option getters as the suffix-3 rows but filled
   * from differently named fields.
   */
  class OneTable2: OneLikeTable2 {
    @JvmField var name: String? = null

    @JvmField var comment: String? = null

    @JvmField var bloom_filter_fp_chance: Double = 0.0

    @JvmField var caching: String? = null

    @JvmField var compaction_strategy_class: String? = null

    @JvmField var compaction_strategy_options: String? = null

    /**
     * Backs compressionValue; the suffix-3 rows read a field named compression instead.
     */
    @JvmField var compression_parameters: String? = null

    @JvmField var default_time_to_live: Int = 0

    @JvmField var speculative_retry: String? = null

    @JvmField var gc_grace_seconds: Int = 0

    @JvmField var max_index_interval: Int = 0

    @JvmField var memtable_flush_period_in_ms: Int = 0

    @JvmField var min_index_interval: Int = 0

    @JvmField var read_repair_chance: Double = 0.0

    override val comm: String?
      get() = comment

    override val bloomFilterFpChance: Double
      get() = bloom_filter_fp_chance

    override val cachingValue: String?
      get() = caching

    override val compactionStrategyClass: String?
      get() = compaction_strategy_class

    override val compactionStrategyOptions: String?
      get() = compaction_strategy_options

    override val compressionValue: String?
      get() = compression_parameters

    override val speculativeRetry: String?
      get() = speculative_retry

    override val defaultTimeToLive: Int
      get() = default_time_to_live

    override val gcGraceSeconds: Int
      get() = gc_grace_seconds

    override val maxIndexInterval: Int
      get() = max_index_interval

    override val memtableFlushPeriodInMs: Int
      get() = memtable_flush_period_in_ms

    override val minIndexInterval: Int
      get() = min_index_interval

    override val readRepairChance: Double
      get() = read_repair_chance
  }

  val retrieveTables3 = myScriptum.query("RetrieveTables3",
                                        Layouts.listOf(Layouts.structOf(OneTable3::class.java)))

  val retrieveTables2 = myScriptum.query("RetrieveTables2",
                                        Layouts.listOf(Layouts.structOf(OneTable2::class.java)))

  /**
   * Materialized view row with the same option fields as OneTable3, plus base_table_name and
   * where_clause, which only this class has. It implements OneLikeTable3, so code written for
   * suffix-3 table options also accepts views.
   */
  class OneMatView3: OneLikeTable3 {
    @JvmField
    var base_table_name: String? = null

    @JvmField
    var where_clause: String? = null

    @JvmField var name: String? = null

    @JvmField var comment: String? = null

    @JvmField var bloom_filter_fp_chance: Double = 0.0

    @JvmField var caching: String? = null

    @JvmField var cdc: Boolean = false

    @JvmField var compaction: String? = null

    @JvmField var compression: String? = null

    @JvmField var crc_check_chance: Double = 0.0

    @JvmField var dclocal_read_repair_chance: Double = 0.0

    @JvmField var default_time_to_live: Int = 0

    @JvmField var speculative_retry: String? = null

    @JvmField var gc_grace_seconds: Int = 0

    @JvmField var max_index_interval: Int = 0

    @JvmField var memtable_flush_period_in_ms: Int = 0

    @JvmField var min_index_interval: Int = 0

    @JvmField var read_repair_chance: Double = 0.0

    override val comm: String?
      get() = comment

    override val bloomFilterFpChance: Double
      get() = bloom_filter_fp_chance

    override val cachingValue: String?
      get() = caching

    override val cdcValue: Boolean
      get() = cdc

    override val compactionValue: String?
      get() = compaction

    override val compressionValue: String?
      get() = compression

    override val crcCheckChance: Double
      get() = crc_check_chance

    override val dclocalReadRepairChance: Double
      get() = dclocal_read_repair_chance

    override val defaultTimeToLive: Int
      get() = default_time_to_live

    override val speculativeRetry: String?
      get() = speculative_retry

    override val gcGraceSeconds: Int
      get() = gc_grace_seconds

    override val maxIndexInterval: Int
      get() = max_index_interval

    override val memtableFlushPeriodInMs: Int
      get() = memtable_flush_period_in_ms

    override val minIndexInterval: Int
      get() = min_index_interval

    override val readRepairChance: Double
      get() = read_repair_chance
  }

  /**
   * Has no suffix-2 counterpart; only the suffix-3 view shape is declared.
   */
  val retrieveMatViews = myScriptum.query("RetrieveMatViews",
                                         Layouts.listOf(Layouts.structOf(OneMatView3::class.java)))

  /**
   * Every column row maps to exactly one of these; a kind string that is not recognised falls to
   * REGULAR.
   */
  enum class ColumnKind {
    PARTITIONING, CLUSTERING, REGULAR
  }

  /**
   * Common column view; in both implementations order is null exactly when k is REGULAR.
   */
  interface OneColumn {
    val colName: String?
    val pos: Int
    val k: ColumnKind
    val order: ClusteringOrder?
    val tableName: String?
  }

  class OneColumn2: OneColumn {
    @JvmField var name: String? = null

    @JvmField var validator: String? = null

    @JvmField var table_name: String? = null

    @JvmField var type: String? = null

    @JvmField var index_name: String? = null

    @JvmField var index_options: String? = null

    @JvmField var index_type: String? = null

    @JvmField var position: Int = 0

    override val colName: String?
      get() = name

    override val pos: Int
      get() = position

    /**
     * The type "partition_key" gives PARTITIONING and "clustering_key" gives CLUSTERING; null or
     * any other text, for example "regular", gives REGULAR.
     */
    override val k: ColumnKind
      get() {
        return when (type) {
          "partition_key" -> ColumnKind.PARTITIONING
          "clustering_key" -> ColumnKind.CLUSTERING
          else -> ColumnKind.REGULAR
        }
      }

    // a ReversedType validator marks a descending key column
    override val order: ClusteringOrder?
      get() {
        // Partition key columns also get an order here, because only REGULAR returns null. For any
        // key column, validator must be set or !! throws; any validator without that prefix gives
        // ASC.
        return if (k == ColumnKind.REGULAR) null
        else if (validator!!.startsWith("org.apache.cassandra.db.marshal.ReversedType")) ClusteringOrder.DESC
        else ClusteringOrder.ASC
      }

    override val tableName: String?
      get() = table_name
  }

  class OneColumn3: OneColumn {
    @JvmField var name: String? = null

    @JvmField var table_name: String? = null

    @JvmField var type: String? = null

    @JvmField var kind: String? = null

    @JvmField var clustering_order: String? = null

    @JvmField var position: Int = 0

    override val colName: String?
      get() = name

    override val pos: Int
      get() = position

    override val k: ColumnKind
      get() {
        // Unlike OneColumn2, the clustering kind string here is "clustering", not
        // "clustering_key"; a row carrying "clustering_key" would fall to REGULAR.
        return when (kind) {
          "partition_key" -> ColumnKind.PARTITIONING
          "clustering" -> ColumnKind.CLUSTERING
          else -> ColumnKind.REGULAR
        }
      }

    override val order: ClusteringOrder?
      get() {
        // The match is exact and case-sensitive: "desc" gives DESC, while "DESC" or null give ASC;
        // partition key columns likewise get ASC unless marked "desc".
        return if (k == ColumnKind.REGULAR) null
        else if (clustering_order == "desc") ClusteringOrder.DESC
        else ClusteringOrder.ASC
      }

    override val tableName: String?
      get() = table_name
  }

  /**
   * The result is one flat list across all tables, and tableName is the only link from a column to
   * its table.
   */
  val retrieveColumns2 = myScriptum.query("RetrieveColumns2",
                                         Layouts.listOf(Layouts.structOf(OneColumn2::class.java)))

  val retrieveColumns3 = myScriptum.query("RetrieveColumns3",
                                         Layouts.listOf(Layouts.structOf(OneColumn3::class.java)))

  /**
   * Index row for the suffix-2 layout holds only a name; the other index details of that layout
   * sit on OneColumn2 as index_name, index_options and index_type.
   */
  class OneIndex2 {
    @JvmField var name: String? = null
  }

  val retrieveIndices2 = myScriptum.query("RetrieveIndices2",
                                         Layouts.listOf(Layouts.structOf(OneIndex2::class.java)))

  /**
   * Index row for suffix 3, which carries its own table_name, kind and options as raw strings.
   */
  class OneIndex3 {
    @JvmField var name: String? = null

    @JvmField var table_name: String? = null

    @JvmField var kind: String? = null

    @JvmField var options: String? = null
  }

  val retrieveIndices3 = myScriptum.query("RetrieveIndices3",
                                         Layouts.listOf(Layouts.structOf(OneIndex3::class.java)))

  /**
   * Triggers are not split by suffix; this one shape serves the single query.
   */
  class OneTrigger {
    @JvmField var name: String? = null

    @JvmField var table_name: String? = null

    @JvmField var options: String? = null
  }

  val retrieveTriggers = myScriptum.query("RetrieveTriggers",
                                         Layouts.listOf(Layouts.structOf(OneTrigger::class.java)))

  /**
   * Argument types and names come as two separate arrays, and nothing here checks that they have
   * the same length.
   */
  class OneFunction {
    @JvmField var name: String? = null

    @JvmField var argument_types: Array<String>? = null

    @JvmField var argument_names: Array<String>? = null

    @JvmField var body: String? = null

    @JvmField var called_on_null_input: Boolean = false

    @JvmField var language: String? = null

    @JvmField var return_type: String? = null
  }

  val retrieveFunctions = myScriptum.query("RetrieveFunctions",
                                          Layouts.listOf(Layouts.structOf(OneFunction::class.java)))

  class OneAggregate {
    @JvmField var name: String? = null

    @JvmField var signature: Array<String>? = null

    @JvmField var final_func: String? = null

    @JvmField var return_type: String? = null

    @JvmField var state_func: String? = null

    @JvmField var state_type: String? = null
  }

  /**
   * Property and key differ in number; the lookup uses the key "RetrieveAggregates".
   */
  val retrieveAggregate = myScriptum.query("RetrieveAggregates",
                                          Layouts.listOf(Layouts.structOf(OneAggregate::class.java)))

  class OneDefType {
    @JvmField var name: String? = null

    @JvmField var field_names: Array<String>? = null

    @JvmField var field_types: Array<String>? = null
  }

  /**
   * The key "RetrieveObjectTypes" differs from the property name, and the lookup uses only the
   * key.
   */
  val retrieveDefTypes = myScriptum.query("RetrieveObjectTypes",
                                         Layouts.listOf(Layouts.structOf(OneDefType::class.java)))

  class OneRole {
    @JvmField var name: String? = null

    @JvmField var can_login: Boolean = false

    @JvmField var is_superuser: Boolean = false
  }

  /**
   * Both role queries, suffixes 22 and 21, fill the same OneRole class, so either result is read
   * the same way.
   */
  val retrieveRoles22 = myScriptum.query("RetrieveRoles22",
                                        Layouts.listOf(Layouts.structOf(OneRole::class.java)))

  val retrieveRoles21 = myScriptum.query("RetrieveRoles21",
                                        Layouts.listOf(Layouts.structOf(OneRole::class.java)))

  companion object {
    // Single shared instance, created when the companion is first initialized; every query object
    // above is built then, once.
    val QUERIES: CassIntroQueries = CassIntroQueries()
  }
}
