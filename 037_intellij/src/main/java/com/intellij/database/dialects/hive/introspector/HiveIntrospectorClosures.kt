package com.intellij.database.dialects.hive.introspector

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.statements.Configuration.Companion.sourced
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dataSource.connection.statements.SmartStatements.Source.SYSTEM
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors
import com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper
import com.intellij.database.dialects.base.introspector.toCompositeText
import com.intellij.database.dialects.hive.model.HiveLikeTable
import com.intellij.database.dialects.hive.model.HiveRoot
import com.intellij.database.dialects.hive.model.HiveSchema
import com.intellij.database.dialects.hive.model.HiveTable
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnSortingOrder
import com.intellij.database.dialects.hivebase.model.properties.HiveTableColumnType
import com.intellij.database.model.NameValue
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.script.CompositeText
import java.util.concurrent.atomic.AtomicReference

// The families are marked before the rows are read and their unmarked elements dropped after: what the server no longer lists goes.
private val markFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).markChildrenAsSyncPending() }
private val sweepFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).removeSyncPendingChildren() }
internal val markHiveIndices = markFamily
internal val sweepHiveIndices = sweepFamily
internal val markHiveTableDetails = markFamily
internal val sweepHiveTableDetails = sweepFamily
// `use` gives no rows
internal val useSchemaResult = StandardResultsProcessors.UPDATE_COUNT
internal val restoreSchemaResult = StandardResultsProcessors.UPDATE_COUNT

private fun RemoteResultSet.cell(column: Int): String = getString(column)?.trim() ?: ""
private fun RemoteResultSet.cell(column: String): String? = getString(column)?.trim()?.ifEmpty { null }
private fun bracketList(text: String): List<String> = text.removeSurrounding("[", "]").split(',').map { it.trim() }.filter { it.isNotEmpty() }

/** Each row's first cell, where it has one. */
internal class FirstCellEachRow(private val processor: (String) -> Unit) : (RemoteResultSet?) -> Unit {
  override fun invoke(rs: RemoteResultSet?) {
    while (rs != null && rs.next()) rs.getString(1)?.let(processor)
  }
}

internal class DescriptionLineCollector(private val description: MutableList<String>) : (String) -> Unit {
  override fun invoke(line: String) { description += line }
}

/** `describe schema extended`: the schema's comment, location, owner and parameters (`{name=value, ...}`). */
internal class SchemaDetailsReader(private val schema: HiveSchema) : (RemoteResultSet?) -> Unit {
  override fun invoke(rs: RemoteResultSet?) {
    if (rs == null || !rs.next()) return
    schema.comment = rs.cell("comment")
    schema.location = rs.cell("location")
    schema.owner = rs.cell("owner_name")
    schema.setProperties(bracketList(rs.cell("parameters")?.removeSurrounding("{", "}") ?: "").map { NameValue(it.substringBefore('='), it.substringAfter('=', "")) })
  }
}

/** The functions (`show functions`) of the root and of the schemas introspected; those no longer listed go. */
internal fun hiveFunctionsRetrieval(introspector: HiveIntrospector, schemaNames: List<String>, connection: DatabaseConnection): () -> Unit = {
  introspector.inModel { root ->
    val schemas = root.schemas.filter { it.name in schemaNames }
    val families = listOf(root.functions, root.macros) + schemas.map { it.functions }
    families.forEach(markFamily)
    introspector.retrieveFunctionsInner(connection, root, schemas)
    families.forEach(sweepFamily)
  }
}

/** The roles (`show roles`). */
internal fun hiveRolesRetrieval(introspector: HiveIntrospector): (HiveRoot) -> Unit = { root ->
  introspector.dbConnection?.let { connection ->
    markFamily(root.roles)
    SmartStatements.poweredBy(connection).simple(sourced(SYSTEM))
      .execute("show roles", StandardResultsProcessors.resultsTransformer(FirstCellEachRow { root.roles.createOrGet(it.trim()) }))
    sweepFamily(root.roles)
  }
}

// A schema's objects from JDBC's metadata through the generic introspector: tables and views, their columns, keys and foreign keys.
private val HiveIntrospector.HiveSchemaRetriever.jdbc get() = (parentContext as HiveIntrospector).genericIntrospector
internal fun jdbcTablesStep(r: HiveIntrospector.HiveSchemaRetriever, meta: DatabaseMetaDataWrapper): (HiveSchema) -> Unit =
  { r.jdbc.introspectTablesInSchema(meta, it) }
internal fun jdbcColumnsStep(r: HiveIntrospector.HiveSchemaRetriever, meta: DatabaseMetaDataWrapper): (HiveSchema) -> Unit =
  { r.jdbc.introspectColumnsInSchema(meta, it) }
internal fun jdbcKeysStep(r: HiveIntrospector.HiveSchemaRetriever, meta: DatabaseMetaDataWrapper): (HiveSchema) -> Unit =
  { s -> s.tables.forEach { r.jdbc.introspectTableKeys(meta, it, true) } }
internal fun jdbcForeignKeysStep(r: HiveIntrospector.HiveSchemaRetriever, meta: DatabaseMetaDataWrapper): (HiveSchema) -> Unit =
  { s -> s.tables.forEach { r.jdbc.introspectTableForeignKeys(meta, it) } }

internal fun tablesDetailsStep(r: HiveIntrospector.HiveSchemaRetriever, c: DatabaseConnection): (HiveSchema) -> Unit =
  { r.retrieveTablesDetailedInfo(it, c) }
internal fun viewsDetailsStep(r: HiveIntrospector.HiveSchemaRetriever, c: DatabaseConnection): (HiveSchema) -> Unit =
  { r.retrieveViewsDetailedInfo(it, c) }
internal fun indicesStep(r: HiveIntrospector.HiveSchemaRetriever, c: DatabaseConnection): (HiveSchema) -> Unit =
  { r.retrieveIndices(it, c) }

/** `show indexes on`: name, table, columns, index table, type, comment. */
internal class HiveIndexRowsReader(private val table: HiveTable) : (RemoteResultSet?) -> Unit {
  override fun invoke(rs: RemoteResultSet?) {
    while (rs != null && rs.next()) {
      val index = table.indices.createOrGet(rs.cell(1))
      index.colNames = bracketList(rs.cell(3))
      index.indexTableName = rs.cell(4).ifEmpty { null }
      index.type = rs.cell(5).ifEmpty { null }
      index.comment = rs.cell(6).ifEmpty { null }
    }
  }
}

/** `describe formatted`: each row (its three cells trimmed; an empty third one null) goes to the processor of the last known section header met, the header's row too. */
internal class DescriptionSectionDispatcher<T : HiveLikeTable>(private val processors: Map<String, (T, String, String, String?) -> Unit>,
                                                                                            private val processor: AtomicReference<((T, String, String, String?) -> Unit)?>,
                                                                                            private val table: T) : (RemoteResultSet?) -> Unit {
  override fun invoke(rs: RemoteResultSet?) {
    while (rs != null && rs.next()) {
      val key = rs.cell(1)
      processors[key]?.let { processor.set(it) }
      processor.get()?.invoke(table, key, rs.cell(2), rs.cell(3).ifEmpty { null })
    }
  }
}

/** The header's own value; the section's other rows (which have no name) are not its. */
internal class HeaderValueProcessor<T : HiveLikeTable>(private val p: (T, String) -> Unit) : (T, String, String, String?) -> Unit {
  override fun invoke(t: T, key: String, value: String, extra: String?) { if (key.isNotEmpty()) p(t, value) }
}

internal object NoopRowProcessor : (HiveLikeTable, String, String, String?) -> Unit {
  override fun invoke(t: HiveLikeTable, key: String, value: String, extra: String?) {}
}

/** A "Table Parameters:" row (no name; the parameter and its value): a property, but those that change with the data or stand elsewhere in the model. */
internal object HiveParameterRow : (HiveLikeTable, String, String, String?) -> Unit {
  override fun invoke(t: HiveLikeTable, key: String, name: String, value: String?) {
    if (key.isEmpty() && name.isNotEmpty() && name !in HiveIntrospector.IGNORED_PROPERTIES) t.properties = t.properties + NameValue(name, value ?: "")
  }
}
internal val hiveTableParameterRow = HiveParameterRow

// a view's text as written; the expanded one where there is none
internal val hiveViewOriginalTextRow: (HiveLikeTable, String) -> Unit =
  { t, text -> if (text.isNotEmpty()) (t as? BasicModSourceAware)?.setSourceText(text.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT)) }
internal val hiveViewExpandedTextRow: (HiveLikeTable, String) -> Unit = { t, text ->
  val view = t as? BasicModSourceAware
  if (text.isNotEmpty() && view != null && view.sourceText == null) view.setSourceText(text.toCompositeText(CompositeText.Kind.DECOMPILED_TEXT))
}

internal val hiveLocationRow: (HiveTable, String) -> Unit = { t, v -> t.location = v.ifEmpty { null } }
// a table with a type is no temporary one
internal val hiveTableTypeRow: (HiveTable, String) -> Unit = { t, v -> t.setTemporary(false); t.isExternal = v == "EXTERNAL_TABLE" }
/** The partition columns' rows (name, type, comment). */
internal val hivePartitionRow: (HiveTable, String, String, String?) -> Unit =
  { t, name, _, _ -> if (name.isNotEmpty() && !name.startsWith("#")) t.columns[name]?.type = HiveTableColumnType.PARTITIONED }
internal val hiveSerdeRow: (HiveTable, String) -> Unit = { t, v -> t.rowFormatSerde = v.ifEmpty { null } }
internal val hiveInputFormatRow: (HiveTable, String) -> Unit = { t, v -> t.inputFormat = v.ifEmpty { null } }
internal val hiveOutputFormatRow: (HiveTable, String) -> Unit = { t, v -> t.outputFormat = v.ifEmpty { null } }
// -1: no buckets
internal val hiveBucketsRow: (HiveTable, String) -> Unit = { t, v -> t.bucketsNum = maxOf(v.toIntOrNull() ?: 0, 0) }
internal val hiveSubDirectoriesRow: (HiveTable, String) -> Unit = { t, v -> t.setStoredAsDirictories(v.equals("Yes", true)) }
internal val hiveSkewedColumnsRow: (HiveTable, String) -> Unit = { t, v -> t.skewedByColumns = bracketList(v) }
internal val hiveSkewedValuesRow: (HiveTable, String) -> Unit = { t, v -> t.skewedByValues = v.takeUnless { it.isEmpty() || it == "[]" } }
internal val hiveBucketColumnsRow: (HiveTable, String) -> Unit =
  { t, v -> bracketList(v).forEach { t.columns[it]?.type = HiveTableColumnType.CLUSTERED } }
private val SORT_COLUMN = Regex("""Order\(col:(.+?), order:(\d+)\)""")
/** `[Order(col:a, order:1), ...]`: 1 ascending, 0 descending. */
internal val hiveSortColumnsRow: (HiveTable, String) -> Unit = { t, v ->
  SORT_COLUMN.findAll(v).forEach {
    t.columns[it.groupValues[1]]?.sorting = if (it.groupValues[2] == "1") HiveTableColumnSortingOrder.ASC else HiveTableColumnSortingOrder.DESC
  }
}
/** A "Storage Desc Params:" row (no name; the parameter and its value): a SerDe property. */
internal val hiveStorageParamRow: (HiveTable, String, String, String?) -> Unit =
  { t, key, name, value -> if (key.isEmpty() && name.isNotEmpty()) t.serdeProperties = t.serdeProperties + NameValue(name, value ?: "") }
