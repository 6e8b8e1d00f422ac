package com.intellij.database.dialects.cassandra.introspector

import com.intellij.database.dataSource.connection.statements.OutParameter
import com.intellij.database.dataSource.connection.statements.ResultsProducer
import com.intellij.database.dialects.base.introspector.BaseIntrospectionFunctions
import com.intellij.database.dialects.base.introspector.query.PreprocessedQuery
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.Companion.QUERIES
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneColumn
import com.intellij.database.dialects.cassandra.introspector.CassIntroQueries.OneRole
import com.intellij.database.dialects.cassandra.model.CassFunction
import com.intellij.database.dialects.cassandra.model.CassSchema
import com.intellij.database.layoutedQueries.DBSession
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.database.remote.jdbc.RemoteResultSet
import com.intellij.database.remote.jdbc.helpers.CassJdbcHelper
import com.intellij.database.script.CompositeText
import com.intellij.openapi.diagnostic.Logger
import org.codehaus.jettison.json.JSONException
import org.codehaus.jettison.json.JSONObject

// The families are marked before the rows are read and their unmarked elements dropped after: what the server no longer lists goes.
private val markFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).markChildrenAsSyncPending() }
private val sweepFamily: (Family<*>) -> Unit = { (it as ModFamily<*>).removeSyncPendingChildren() }
internal val markCassTables = markFamily
internal val sweepCassTables = sweepFamily
internal val markCassMatViews = markFamily
internal val sweepCassMatViews = sweepFamily
internal val markCassColumns = markFamily
internal val sweepCassColumns = sweepFamily
internal val markCassIndices2 = markFamily
internal val sweepCassIndices2 = sweepFamily
internal val markCassIndices3 = markFamily
internal val sweepCassIndices3 = sweepFamily
internal val markCassTriggers = markFamily
internal val sweepCassTriggers = sweepFamily
internal val markCassFunctions = markFamily
internal val sweepCassFunctions = sweepFamily
internal val markCassAggregates = markFamily
internal val sweepCassAggregates = sweepFamily
internal val markCassDefTypes = markFamily
internal val sweepCassDefTypes = sweepFamily

/** An index's options without the class and target, which the index keeps apart. */
internal val isIndexOptionKey: (String) -> Boolean = { it != "class_name" && it != "target" }

/** The probe query ran: the table can be read. */
internal object CassProbeSucceeded : ResultsProducer.VoidReadyProcessor<Boolean> {
  override fun results(resultSet: RemoteResultSet, index: Int) = true
  override fun parameterResults(parameters: List<OutParameter<*>>, retriever: (OutParameter<*>) -> Any?, index: Int) = true
  override fun updateCount(count: Int, index: Int) = true
  override fun empty() = true
}

private fun <X> DBTransaction.run(query: SqlQuery<X>, parameters: Array<out Any?>?): X = query(query).use { runner ->
  if (!parameters.isNullOrEmpty()) runner.withParams(*parameters)
  runner.runOnce<X>()
}

/** The keyspaces, from system_schema (3.0 and later). */
internal object CassSystemSchemaKeyspaces : (DBTransaction) -> List<CassIntroQueries.OneSchema3> {
  override fun invoke(tran: DBTransaction) = tran.run(QUERIES.retrieveSchemas3, null)
}

/** The keyspaces, from the older system tables. */
internal object CassLegacyKeyspaces : (DBTransaction) -> List<CassIntroQueries.OneSchema2> {
  override fun invoke(tran: DBTransaction) = tran.run(QUERIES.retrieveSchemas2, null)
}

/** The roles (2.2 and later): each with its login and superuser flags. */
internal class CassRolesRetriever(private val introspector: CassIntrospector,
                                                      private val query: PreprocessedQuery<List<OneRole>>) : (DBSession) -> Unit {
  override fun invoke(session: DBSession) = applyRoles(introspector, session, query, false)
}

/** The users of servers before 2.2, as roles: each can log in. */
internal class CassLegacyUsersRetriever(private val introspector: CassIntrospector,
                                                      private val query: PreprocessedQuery<List<OneRole>>) : (DBSession) -> Unit {
  override fun invoke(session: DBSession) = applyRoles(introspector, session, query, true)
}

private fun applyRoles(introspector: CassIntrospector, session: DBSession, query: PreprocessedQuery<List<OneRole>>, allLogin: Boolean) {
  val rows = session.inTransaction<List<OneRole>, Exception> { it.run(query.query, query.bindableParameters) }
  introspector.inModel { root ->
    val roles = root.roles
    roles.markChildrenAsSyncPending()
    for (row in rows) {
      val role = roles.createOrGet(row.name ?: continue)
      role.isCanLogin = allLogin || row.can_login
      role.isSuperRole = row.is_superuser
    }
    roles.removeSyncPendingChildren()
  }
}

/** The schema's tables. */
internal class CassTablesStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveTables(schema)
}

/** The schema's materialized views. */
internal class CassMatViewsStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveMatViews(schema)
}

/** The columns and keys of the schema's tables and views. */
internal class CassColumnsStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveColumns(schema)
}

/** The indices of the schema's tables. */
internal class CassIndicesStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveIndices(schema)
}

/** The triggers of the schema's tables. */
internal class CassTriggersStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveTriggers(schema)
}

/** The schema's functions. */
internal class CassFunctionsStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveFunctions(schema)
}

/** The schema's aggregates. */
internal class CassAggregatesStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveAggregates(schema)
}

/** The schema's user-defined types. */
internal class CassDefTypesStep(private val r: CassIntrospector.CassSchemaRetriever) : (CassSchema) -> Unit {
  override fun invoke(schema: CassSchema) = r.retrieveDefTypes(schema)
}

/** The element of a family by name, exactly or ignoring case. */
internal class CassNamedElementFinder(private val ignoreCase: Boolean, private val name: String) {
  operator fun <E : BasicNamedElement> invoke(family: NamingFamily<out E>): E? = family.get(name, !ignoreCase)
}
internal typealias CassTableFinder = CassNamedElementFinder
internal typealias CassIndexFinder = CassNamedElementFinder

/** Key columns in their position's order. */
internal class CassPartitionColumnOrder : Comparator<OneColumn> {
  override fun compare(a: OneColumn, b: OneColumn) = a.pos.compareTo(b.pos)
}
internal typealias CassClusteringColumnOrder = CassPartitionColumnOrder

/** The function's body as its source. */
internal class CassFunctionSourceWriter(private val function: CassFunction, private val body: String) : Runnable {
  override fun run() = function.setSourceText(BaseIntrospectionFunctions.toCompositeText(body, CompositeText.Kind.ORIGINAL_TEXT))
}

/** An aggregate's argument type as its signature names it: not frozen. */
internal class CassUnfrozenArgumentType(private val r: CassIntrospector.CassSchemaRetriever) : (String) -> CharSequence {
  override fun invoke(type: String): CharSequence = with(r) { type.unwrapFrozen() }
}

/** A JSON object's text as a map, in its order; other text is logged and gives null. */
internal fun String.parseObject(log: Logger): Map<String, Any?>? = try {
  val o = JSONObject(this)
  o.keys().asSequence().map { it.toString() }.associateWith { o.get(it) }
}
catch (e: JSONException) {
  log.warn("Not a JSON object: $this", e)
  null
}

/** A JSON object's text (the keys that pass the filter) as a CQL map literal: `{'class': 'X', 'k': 'v'}`. */
internal fun String.jsonToCassandraMapLiteral(log: Logger, filter: (String) -> Boolean = { true }): String? =
  parseObject(log)?.filterKeys(filter)?.let { CassJdbcHelper.toValidLiteral(it) }

/** A class and its options (a JSON object, as servers before 3.0 keep them) as one CQL map literal with the class first. */
internal fun concatClassAndOptions(cls: String?, options: String?, log: Logger): String? {
  cls ?: return null
  val map = linkedMapOf<String, Any?>("class" to cls)
  options?.parseObject(log)?.let { map.putAll(it) }
  return CassJdbcHelper.toValidLiteral(map)
}

private val MARSHAL_TYPES = mapOf(
  "AsciiType" to "ascii", "LongType" to "bigint", "BytesType" to "blob", "BooleanType" to "boolean", "CounterColumnType" to "counter",
  "DecimalType" to "decimal", "DoubleType" to "double", "FloatType" to "float", "InetAddressType" to "inet", "Int32Type" to "int",
  "UTF8Type" to "text", "TimestampType" to "timestamp", "DateType" to "timestamp", "UUIDType" to "uuid", "TimeUUIDType" to "timeuuid",
  "IntegerType" to "varint", "SimpleDateType" to "date", "TimeType" to "time", "ShortType" to "smallint", "ByteType" to "tinyint",
  "DurationType" to "duration")

/** A validator class of servers before 3.0 (`org.apache.cassandra.db.marshal.MapType(...)`) as its CQL type; null where unknown. */
internal fun parseDataType(validator: String): String? {
  val s = validator.trim()
  val open = s.indexOf('(')
  val name = (if (open < 0) s else s.substring(0, open)).substringAfterLast('.')
  if (open < 0 || !s.endsWith(")")) return MARSHAL_TYPES[name]
  val args = splitArguments(s.substring(open + 1, s.length - 1))
  // a user type: keyspace, name in hex, then its fields
  if (name == "UserType") return args.getOrNull(1)?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()?.let { String(it, Charsets.UTF_8) }
  val types = args.map { parseDataType(it) ?: return null }
  return when (name) {
    "ReversedType" -> types.singleOrNull()
    "FrozenType" -> "frozen<${types.single()}>"
    "ListType" -> "list<${types.single()}>"
    "SetType" -> "set<${types.single()}>"
    "MapType" -> "map<${types.joinToString(", ")}>"
    "TupleType" -> "tuple<${types.joinToString(", ")}>"
    else -> null
  }
}

private fun splitArguments(s: String): List<String> {
  val result = mutableListOf<String>()
  var depth = 0
  var start = 0
  for ((i, c) in s.withIndex()) {
    when {
      c == '(' -> depth++
      c == ')' -> depth--
      c == ',' && depth == 0 -> { result.add(s.substring(start, i)); start = i + 1 }
    }
  }
  result.add(s.substring(start))
  return result
}
