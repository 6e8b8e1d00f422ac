/*
 * Small named callables that the Snowflake introspector plugs into its steps to read server rows
 * into the model. Step objects fix the order of a schema's retrievals; query objects pass a
 * transaction, schema and row callback on to SFlakeIntroQueries; fillers and collectors turn one
 * row into a model element or property entry; comparators order buffered key rows. Several fillers
 * keep state across calls in NameCache and AtomicReference holders, so they expect rows grouped by
 * table or by key.
 */
package com.intellij.database.dialects.snowflake.introspector

import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.introspector.NameCache
import com.intellij.database.dialects.base.introspector.toCompositeText
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.FKeyColumnInfo
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.KeyColumnInfo
import com.intellij.database.dialects.snowflake.introspector.SFlakeIntroQueries.RoutineInfo
import com.intellij.database.dialects.snowflake.model.SFlakeForeignKey
import com.intellij.database.dialects.snowflake.model.SFlakeFormat
import com.intellij.database.dialects.snowflake.model.SFlakeMatView
import com.intellij.database.dialects.snowflake.model.SFlakeRoutine
import com.intellij.database.dialects.snowflake.model.SFlakeSchema
import com.intellij.database.dialects.snowflake.model.SFlakeSequence
import com.intellij.database.dialects.snowflake.model.SFlakeTable
import com.intellij.database.dialects.snowflake.model.SFlakeTableColumn
import com.intellij.database.dialects.snowflake.model.SFlakeTask
import com.intellij.database.dialects.snowflake.model.properties.SFlakeTableKind
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DataType
import com.intellij.database.model.NameValue
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicModLikeTable
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.script.CompositeText
import com.intellij.util.text.nullize
import org.codehaus.jettison.json.JSONObject
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Predicate

// The families are marked before the rows are read and their unmarked elements dropped after: what the server no longer lists goes.
private val markFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).markChildrenAsSyncPending() }
/**
 * The cast fails with ClassCastException for a family that is not a ModFamily.
 */
private val sweepFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).removeSyncPendingChildren() }
/**
 * Every mark alias is the same markFamily lambda and every sweep alias the same sweepFamily one;
 * the names only tell which family each call site handles.
 */
internal val markSFlakeRoles = markFamily
internal val sweepSFlakeRoles = sweepFamily
internal val markSFlakeUsers = markFamily
internal val sweepSFlakeUsers = sweepFamily
internal val markSFlakeWarehouses = markFamily
internal val sweepSFlakeWarehouses = sweepFamily
internal val markSFlakeRoutines = markFamily
internal val sweepSFlakeRoutines = sweepFamily
internal val markSFlakeViews = markFamily
internal val sweepSFlakeViews = sweepFamily
internal val markSFlakeMatViews = markFamily
internal val sweepSFlakeMatViews = sweepFamily
internal val markSFlakeSequences = markFamily
internal val sweepSFlakeSequences = sweepFamily
internal val markSFlakeFormats = markFamily
internal val sweepSFlakeFormats = sweepFamily
internal val markSFlakeTasks = markFamily
internal val sweepSFlakeTasks = sweepFamily
internal val markSFlakeTables = markFamily
internal val sweepSFlakeTables = sweepFamily
internal val markSFlakeColumns = markFamily
internal val sweepSFlakeColumns = sweepFamily
internal val markSFlakeKeys = markFamily
internal val sweepSFlakeKeys = sweepFamily
internal val markSFlakeForeignKeys = markFamily
internal val sweepSFlakeForeignKeys = sweepFamily

/** The server's roles, warehouses and users. */
internal class SFlakeServerObjectsStep(private val introspector: SFlakeIntrospector) : (DBTransaction) -> Unit {
  /**
   * Roles, warehouses and users are read in this order within one inModel call on the model root.
   */
  override fun invoke(tran: DBTransaction) = introspector.inModel { root ->
    introspector.retrieveRoles(tran, root)
    introspector.retrieveWarehouses(tran, root)
    introspector.retrieveUsers(tran, root)
  }
}

/** The schema's tables and what they hold, its views and materialized views (views after them, which they leave out). */
internal class SFlakeTablesContentStep(private val r: SFlakeIntrospector.SchemaRetriever) : (SFlakeSchema) -> Unit {
  /**
   * SFlakeColumnFiller looks a column's owner up by name among tables, views and materialized
   * views and skips rows with none, so these are read before columns; key and foreign key rows
   * also look up tables, so they come after.
   */
  override fun invoke(schema: SFlakeSchema) {
    r.retrieveTables(schema)
    r.retrieveTableProperties(schema)
    r.retrieveMatViews(schema)
    r.retrieveViews(schema)
    r.retrieveColumns(schema)
    r.retrieveKeys(schema)
    r.retrieveForeignKeys(schema)
  }
}

/** The schema's routines, sequences, file formats with their properties and tasks. */
internal class SFlakeOtherObjectsStep(private val r: SFlakeIntrospector.SchemaRetriever) : (SFlakeSchema) -> Unit {
  override fun invoke(schema: SFlakeSchema) {
    r.retrieveRoutines(schema)
    r.retrieveSequences(schema)
    r.retrieveFormats(schema)
    // Format properties come after the formats they belong to.
    r.retrieveFormatProperties(schema)
    r.retrieveTasks(schema)
  }
}

internal class SFlakeUdfSourcesWriter(private val r: SFlakeIntrospector.SchemaRetriever) : Runnable {
  override fun run() = r.retrieveUdfSrc(r.schema)
}

/**
 * Passes the transaction, schema and row callback straight on to SFlakeIntroQueries; the procedure
 * and key queries below do the same.
 */
internal class SFlakeFunctionsQuery(private val q: SFlakeIntroQueries)
  : (DBTransaction, SFlakeSchema, (RoutineInfo) -> Unit) -> Unit {
  override fun invoke(tran: DBTransaction, schema: SFlakeSchema, action: (RoutineInfo) -> Unit) = q.processFunctions(tran, schema, action)
}

internal class SFlakeProceduresQuery(private val q: SFlakeIntroQueries)
  : (DBTransaction, SFlakeSchema, (RoutineInfo) -> Unit) -> Unit {
  override fun invoke(tran: DBTransaction, schema: SFlakeSchema, action: (RoutineInfo) -> Unit) = q.processProcedures(tran, schema, action)
}

internal class SFlakePrimaryKeysQuery(private val q: SFlakeIntroQueries)
  : (DBTransaction, SFlakeSchema, (KeyColumnInfo) -> Unit) -> Unit {
  override fun invoke(tran: DBTransaction, schema: SFlakeSchema, action: (KeyColumnInfo) -> Unit) = q.processPrimaryKeysCols(tran, schema, action)
}

internal class SFlakeUniqueKeysQuery(private val q: SFlakeIntroQueries)
  : (DBTransaction, SFlakeSchema, (KeyColumnInfo) -> Unit) -> Unit {
  override fun invoke(tran: DBTransaction, schema: SFlakeSchema, action: (KeyColumnInfo) -> Unit) = q.processUniqueKeysCols(tran, schema, action)
}

/**
 * Joins the data type specifications of all arguments except the return one: IN NUMBER, IN
 * VARCHAR, RETURN VARCHAR gives "(NUMBER, VARCHAR)", and no arguments give "()".
 */
private fun argumentTypes(routine: SFlakeRoutine): String =
  routine.arguments.filter { it.argumentDirection != ArgumentDirection.RETURN }.joinToString(", ", "(", ")") { it.dataType.specification }

/** A routine of the name whose argument types are the id's, e.g. "(NUMBER, VARCHAR)". */
internal class SFlakeRoutineSignatureMatch(private val name: String, private val id: String) : Predicate<SFlakeRoutine> {
  /**
   * Both the name and the whole argument-type text must be equal, case-sensitively.
   */
  override fun test(r: SFlakeRoutine): Boolean = r.name == name && argumentTypes(r) == id
}

/**
 * A listed function or procedure ("F(NUMBER, VARCHAR) RETURN VARCHAR", the routine's comment in its description): the routine of
 * its name and argument types, with its arguments (their names come with its source) and its result.
 */
internal class SFlakeRoutineFiller(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                            private val schema: SFlakeSchema,
                                                                            private val isFunc: Boolean) : (RoutineInfo) -> Unit {
  override fun invoke(udf: RoutineInfo): Unit = with(r) {
    // extractArguments on the retriever yields the argument type texts and the result type, which
    // may be null.
    val (args, ret) = extractArguments(udf)
    // Empty type texts are dropped before the id is built, so they make neither an argument nor
    // part of "(...)".
    val types = args.filter { it.isNotEmpty() }
    val routine = schema.routines.createOrGetRoutine(udf.name, types.joinToString(", ", "(", ")"))
    routine.routineKind = if (isFunc) DasRoutine.Kind.FUNCTION else DasRoutine.Kind.PROCEDURE
    // Blank descriptions and the two generic texts both give no comment.
    routine.comment = udf.description.nullize(true)?.takeIf { it != "user-defined function" && it != "user-defined procedure" }
    // Arguments are matched by 1-based position: the one already at position i + 1 is reused, else
    // a new unnamed one is made there; resetSyncPending keeps it from the sweep, and each is set
    // as IN with the listed type.
    types.forEachIndexed { i, type ->
      val arg = routine.arguments.getByNaturalPosition((i + 1).toShort()) ?: routine.arguments.renewAt((i + 1).toShort(), "")
      arg.resetSyncPending()
      arg.argumentDirection = ArgumentDirection.IN
      arg.dataType = DataTypeFactory.of(type)
    }
    // A return argument is made only when a result type was listed, and is also kept from the
    // sweep.
    if (ret != null) routine.createOrGetReturnArgument().apply { resetSyncPending(); dataType = DataTypeFactory.of(ret.toString()) }
    Unit
  }
}

internal object SFlakeTrimmedArgument : (String) -> String {
  override fun invoke(arg: String): String = arg.trim()
}

/** An item of a list property, as a string literal. */
internal object SFlakeStringLiteralItem : (String) -> CharSequence {
  override fun invoke(v: String): CharSequence = getSqlString(v)
}

/** Orders properties by name. */
internal open class SFlakePropertyNameOrder : Comparator<NameValue> {
  /**
   * Plain String.compareTo: case-sensitive and by character code, so "COMPRESSION" sorts before
   * "FIELD_DELIMITER" and any upper-case name before a lower-case one.
   */
  override fun compare(a: NameValue, b: NameValue): Int = a.name.compareTo(b.name)
}
/**
 * The three subclasses add nothing; they order the same way under distinct types.
 */
internal class SFlakeCopyOptionOrder : SFlakePropertyNameOrder()
internal class SFlakeLocationPropertyOrder : SFlakePropertyNameOrder()
internal class SFlakeFormatPropertyOrder : SFlakePropertyNameOrder()

/** A table's stage property (DESC TABLE ... TYPE = STAGE) that differs from its default, in the list of its group. */
internal class SFlakeStagePropertyCollector(private val fileFormat: MutableList<NameValue>,
                                                                                            private val copyOptions: MutableList<NameValue>,
                                                                                            private val location: MutableList<NameValue>,
                                                                                            private val r: SFlakeIntrospector.SchemaRetriever)
  : (SFlakeIntroQueries.TablePropInfo) -> Unit {
  override fun invoke(p: SFlakeIntroQueries.TablePropInfo) {
    // The parent property picks the target list; a property from any other group is ignored.
    val list = when (p.parent_property) {
      "STAGE_FILE_FORMAT" -> fileFormat
      "STAGE_COPY_OPTIONS" -> copyOptions
      "STAGE_LOCATION" -> location
      else -> return
    }
    // Only values that differ from their default are kept; equality is by content and two nulls
    // count as equal.
    if (p.property_value != p.property_default) with(r) { list.addProp(p.property, p.property_type, p.property_value) }
  }
}

/** A file format's property (DESC FILE FORMAT); its type is the format's own. */
internal class SFlakeFormatPropertyCollector(private val props: MutableList<NameValue>,
                                                                                             private val r: SFlakeIntrospector.SchemaRetriever)
  : (SFlakeIntroQueries.FormatPropInfo) -> Unit {
  override fun invoke(p: SFlakeIntroQueries.FormatPropInfo) {
    // TYPE is left out since SFlakeFormatFiller stores the format's type on the format itself.
    if (p.property != "TYPE") with(r) { props.addProp(p.property, p.property_type, p.property_value) }
  }
}

internal class SFlakeFormatFiller(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                            private val schema: SFlakeSchema)
  : (SFlakeIntroQueries.FormatInfo) -> Unit {
  override fun invoke(f: SFlakeIntroQueries.FormatInfo) {
    val format = schema.formats.createOrGet(f.name) as SFlakeFormat
    format.type = f.type
    format.comment = f.comment.nullize()
  }
}

/** A sequence: its next value and its step. */
internal class SFlakeSequenceFiller(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                              private val schema: SFlakeSchema)
  : (SFlakeIntroQueries.SequenceInfo) -> Unit {
  override fun invoke(s: SFlakeIntroQueries.SequenceInfo) {
    val sequence = schema.sequences.createOrGet(s.name) as SFlakeSequence
    sequence.comment = s.comment.nullize()
    // The row's next value and interval go into the identity; its other two slots are null.
    sequence.sequenceIdentity = SequenceIdentity.of(s.next_value, null, s.interval, null)
  }
}

/** A task: its warehouse, schedule, predecessor and condition (the model keeps no source of a task). */
internal class SFlakeTaskFiller(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                          private val schema: SFlakeSchema)
  : (SFlakeIntroQueries.TaskInfo) -> Unit {
  override fun invoke(t: SFlakeIntroQueries.TaskInfo) {
    val task = schema.tasks.createOrGet(t.name) as SFlakeTask
    task.comment = t.comment.nullize()
    task.warehouseRef = t.warehouse.nullize()
    task.schedule = t.schedule.nullize()
    // Example: ["DB.SC.T1"] loses its brackets, then surrounding spaces, then its quotes, giving
    // DB.SC.T1; an empty list [] ends as an empty string, which nullize turns to null.
    task.predecessorRef = t.predecessors.removeSurrounding("[", "]").trim().removeSurrounding("\"").nullize()
    task.condition = t.condition.nullize()
  }
}

/** A table (its kind: permanent, transient or temporary), its clustering keys and its retention time. */
internal class SFlakeTableFiller(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                           private val schema: SFlakeSchema)
  : (SFlakeIntroQueries.TableInfo) -> Unit {
  override fun invoke(t: SFlakeIntroQueries.TableInfo) {
    val table = schema.tables.createOrGet(t.name) as SFlakeTable
    table.comment = t.comment.nullize()
    // The kind text must match an enum constant name exactly, else tableKind is null; the
    // temporary flag is set separately from the same text.
    table.tableKind = SFlakeTableKind.values().find { it.name == t.kind }
    table.setTemporary(t.kind == "TEMPORARY")
    table.clusterBy = r.stripClusterBy(t.cluster_by.nullize())
    // Trimmed text parses as an integer, e.g. " 1 " gives 1; null or non-numeric text gives 0.
    table.retentionTime = t.retention_time?.trim()?.toIntOrNull() ?: 0
  }
}

/** Reads the materialized views with their queries. */
internal class SFlakeMatViewsLoader(private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                             private val schema: SFlakeSchema) : Runnable {
  /**
   * Each listed materialized view is created or found by name and updated, the query running on
   * the retriever's transaction.
   */
  override fun run() = SFlakeIntroQueries.processMatViews(r.transaction, schema) { mv ->
    (schema.matViews.createOrGet(mv.name) as SFlakeMatView).apply {
      comment = mv.comment.nullize()
      clusterBy = r.stripClusterBy(mv.cluster_by.nullize())
      // The flags are true only for the exact text "true"; null or any other text gives false.
      setInvalid("true" == mv.invalid)
      setSecure("true" == mv.is_secure)
      // A missing or empty query text leaves sourceText null; otherwise it is kept as original
      // text.
      sourceText = mv.text.nullize()?.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT)
    }
  }
}

/** A column's type as SHOW COLUMNS gives it, a JSON object such as {"type":"FIXED","precision":38,"scale":0}, as SQL type text. */
private fun columnType(text: String): String {
  // Text that is not a JSON object is already a type name and is returned as is.
  if (!text.startsWith("{")) return text
  val json = JSONObject(text)
  val type = json.optString("type")
  // Examples: {"type":"FIXED","precision":10,"scale":2} gives NUMBER(10,2), and without precision
  // or scale NUMBER(38,0); TEXT with length 16 gives VARCHAR(16); REAL gives FLOAT; TIMESTAMP_NTZ
  // with scale 9 gives TIMESTAMP_NTZ(9); any other type name comes back unchanged.
  return when (type) {
    "FIXED" -> "NUMBER(${json.optInt("precision", 38)},${json.optInt("scale", 0)})"
    "TEXT" -> if (json.has("length")) "VARCHAR(${json.optInt("length")})" else "VARCHAR"
    "BINARY" -> if (json.has("length")) "BINARY(${json.optInt("length")})" else "BINARY"
    "REAL" -> "FLOAT"
    "TIME", "TIMESTAMP_LTZ", "TIMESTAMP_NTZ", "TIMESTAMP_TZ" -> if (json.has("scale")) "$type(${json.optInt("scale")})" else type
    else -> type
  }
}

/**
 * A column of a table, view or materialized view (rows come table by table): its position in its table, type, nullability,
 * default or computing expression and identity.
 */
internal class SFlakeColumnFiller(private val tableCache: NameCache<BasicModNamedElement>,
                                                                                            private val counter: AtomicReference<Int?>,
                                                                                            private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                            private val schema: SFlakeSchema)
  : (SFlakeIntroQueries.ColumnInfo) -> Unit {
  override fun invoke(c: SFlakeIntroQueries.ColumnInfo) {
    // The owner is looked up only when the table name differs from the previous row's, in tables,
    // then views, then materialized views, first match winning; the counter restarts then, so rows
    // must arrive grouped by owner, or a returning owner would count from 1 again.
    if (tableCache.v?.name != c.table_name) {
      tableCache.v = schema.tables[c.table_name] ?: schema.views[c.table_name] ?: schema.matViews[c.table_name]
      counter.set(0)
    }
    // Rows whose owner was not found are skipped; since the cache then holds null, the lookup
    // repeats on every such row.
    val table = tableCache.v as? BasicModLikeTable ?: return
    // Positions are 1-based in row order: an owner's third row gets 3.
    val position = (counter.get() ?: 0) + 1
    counter.set(position)
    val column = table.columns.createOrGet(c.column_name)
    column.setPosition(position.toShort())
    column.setDataType(c.data_type?.let { DataTypeFactory.of(columnType(it)) } ?: DataType.UNKNOWN)
    // && binds tighter than ||: the column is NOT NULL when null_ is "false", or when the type is
    // JSON whose nullable is false (a missing nullable counts as true).
    column.setNotNull(c.null_ == "false" || c.data_type?.startsWith("{") == true && !JSONObject(c.data_type).optBoolean("nullable", true))
    column.setComment(c.comment.nullize())
    val expression = c.expression.nullize(true)
    // A computing expression takes precedence over the default; blank texts count as absent.
    column.setDefaultExpression(expression ?: c.default_.nullize(true))
    // Computed and identity flags exist only on table columns; view and materialized view columns
    // stop here.
    if (column is SFlakeTableColumn) {
      column.setComputed(expression != null)
      val identity = r.parseSequenceIdentity(c.autoincrement.nullize(true))
      column.setAutoInc(identity != null)
      column.setSequenceIdentity(identity)
    }
  }
}

/**
 * Buffers every key row in the given list; nothing is built here.
 */
internal class SFlakeKeyRowsCollector(private val keys: MutableList<KeyColumnInfo>) : (KeyColumnInfo) -> Unit {
  override fun invoke(k: KeyColumnInfo) {
    keys.add(k)
  }
}

/** Key rows by table, then by constraint, then by position in the key. */
internal class SFlakeKeyTableOrder : Comparator<KeyColumnInfo> {
  override fun compare(a: KeyColumnInfo, b: KeyColumnInfo): Int = a.table_name.compareTo(b.table_name)
}

internal class SFlakeKeyConstraintOrder(private val first: Comparator<KeyColumnInfo>) : Comparator<KeyColumnInfo> {
  /**
   * Wraps a first comparator: constraint names decide only when it reports a tie (0);
   * SFlakeKeyPositionOrder(SFlakeKeyConstraintOrder(SFlakeKeyTableOrder())) thus orders by table,
   * constraint, then position.
   */
  override fun compare(a: KeyColumnInfo, b: KeyColumnInfo): Int = first.compare(a, b).takeIf { it != 0 } ?: a.constraint_name.compareTo(b.constraint_name)
}

internal class SFlakeKeyPositionOrder(private val first: Comparator<KeyColumnInfo>) : Comparator<KeyColumnInfo> {
  /**
   * Example: rows (T1, PK_A, 2) and (T1, PK_A, 1) tie on table and constraint, so key_sequence
   * puts 1 first.
   */
  override fun compare(a: KeyColumnInfo, b: KeyColumnInfo): Int = first.compare(a, b).takeIf { it != 0 } ?: a.key_sequence.compareTo(b.key_sequence)
}

internal class SFlakeKeyColumnOrder : Comparator<KeyColumnInfo> {
  override fun compare(a: KeyColumnInfo, b: KeyColumnInfo): Int = a.key_sequence.compareTo(b.key_sequence)
}

internal class SFlakeForeignKeyColumnOrder : Comparator<FKeyColumnInfo> {
  override fun compare(a: FKeyColumnInfo, b: FKeyColumnInfo): Int = a.key_sequence.compareTo(b.key_sequence)
}

/** The element of the name in a family: made where missing when [create], else found or none. */
internal class SFlakeFamilyElement(private val create: Boolean, private val name: String)
  : (NamingFamily<*>) -> BasicModNamedElement? {
  /**
   * With create the family must be a ModNamingFamily (else ClassCastException) and a missing
   * element is made; without it a missing name gives null.
   */
  override fun invoke(family: NamingFamily<*>): BasicModNamedElement? =
    if (create) (family as ModNamingFamily<*>).createOrGet(name) else family.get(name) as BasicModNamedElement?
}

/**
 * Delegates by Kotlin's by to an SFlakeFamilyElement with the same arguments, so it behaves
 * identically under its own type.
 */
internal class SFlakeKeyElement(create: Boolean, name: String)
  : (NamingFamily<*>) -> BasicModNamedElement? by SFlakeFamilyElement(create, name)

/** Foreign key rows (one a column, a key's rows together): a new key name finishes the key read so far and starts the next. */
internal class SFlakeForeignKeyRowReader(private val fkCache: NameCache<BasicModNamedElement>,
                                                                                                private val fkCols: MutableList<FKeyColumnInfo>,
                                                                                                private val tableCache: NameCache<BasicModNamedElement>,
                                                                                                private val r: SFlakeIntrospector.SchemaRetriever,
                                                                                                private val schema: SFlakeSchema)
  : (FKeyColumnInfo) -> Unit {
  override fun invoke(k: FKeyColumnInfo) {
    // A change of either key name or table name ends the current key, so equal key names on two
    // tables stay separate keys; setUpFKey receives the key read so far with the rows collected
    // for it.
    if (fkCache.v?.name != k.fk_name || tableCache.v?.name != k.fk_table_name) {
      r.setUpFKey(fkCache.v as SFlakeForeignKey?, fkCols)
      // Tables are looked up only when the name changes, and among tables only; a missing table
      // leaves the key null, so every further row calls setUpFKey again with a null key.
      if (tableCache.v?.name != k.fk_table_name) tableCache.v = schema.tables[k.fk_table_name]
      fkCache.v = (tableCache.v as SFlakeTable?)?.foreignKeys?.let { (it as ModNamingFamily<*>).createOrGet(k.fk_name) }
    }
    // The last key has no following row to finish it: after the final row it is still in fkCache.v
    // with its rows in fkCols.
    fkCols.add(k)
  }
}
