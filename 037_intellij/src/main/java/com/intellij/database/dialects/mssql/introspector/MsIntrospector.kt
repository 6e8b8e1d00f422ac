/*
 * Converts raw SQL Server catalog values into model values: extended properties into a comment and
 * a property list, type names and sizes into DataType, trigger bit masks into events, cascade
 * codes into rules, and permission rows into grants. renewType matches a custom type to an
 * existing family element by id, then by name, and creates a new element only when neither fits.
 * retrievePermissions runs the checksum query first and runs the grants query and writes the model
 * only when that checksum differs from the stored one.
 */
package com.intellij.database.dialects.mssql.introspector

import com.google.common.collect.ImmutableSet
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.introspector.IntrospectionQueryContext
import com.intellij.database.dialects.mssql.generator.MsNamingService
import com.intellij.database.dialects.mssql.introspector.MsIntroQueries.OnePermission
import com.intellij.database.dialects.mssql.introspector.MsIntroQueries.OneProperty
import com.intellij.database.dialects.mssql.model.MsCustomType
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsExtendedPropertiesHolder
import com.intellij.database.dialects.mssql.model.MsGrantsHolder
import com.intellij.database.dialects.mssql.model.MsKey
import com.intellij.database.dialects.mssql.model.MsSchemaObject
import com.intellij.database.dialects.mssql.model.MsTable
import com.intellij.database.dialects.mssql.model.MsTableType
import com.intellij.database.dialects.mssql.model.properties.MsObjectPermission
import com.intellij.database.layoutedQueries.DBTransaction
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.NameValueType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMixinColumniation
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.remote.jdba.sql.SqlQuery
import com.intellij.openapi.util.text.StringUtil
import java.util.Date
import java.util.EnumSet
import java.util.regex.Pattern
import kotlin.experimental.and

private const val ALIAS_TYPE_KIND: Byte = 1

private const val TABLE_TYPE_KIND: Byte = 2

/**
 * A null list clears the comment and sets an empty property list; otherwise the comment is the
 * MS_Description value, or null when there is none.
 */
internal fun MsExtendedPropertiesHolder.setExtProps(props: List<OneProperty>?) {
  comment = props?.comment()
  extendedProperties = if (props == null) emptyList() else props.properties()
}

private fun List<OneProperty>.comment(): String? =
  find { it.name == "MS_Description" }?.value

private fun List<OneProperty>.properties(): List<NameValueType> =
  asSequence().filter(MsNonCommentProperty).map(MsPropertyValue).toList()

/**
 * National string types get an N prefix before the quoted value, numeric and money types are
 * emitted unquoted, and binary and unknown types are quoted with getSqlString; for example
 * nvarchar "abc" becomes N followed by the quoted abc.
 */
internal fun OneProperty.asLiteral(): String =
  when(type) {
    "nvarchar" -> "N${getSqlString(value)}"
    "nchar" -> "N${getSqlString(value)}"
    "bigint" -> value
    "int" -> value
    "smallint" -> value
    "tinyint" -> value
    "binary" -> getSqlString(value)
    "varbinary" -> getSqlString(value)
    "float" -> value
    "real" -> value
    "decimal" -> value
    "numeric" -> value
    "money" -> value
    "smallmoney" -> value
    else -> getSqlString(value)
  }

private fun String.cast(type: String) = "cast($this as $type)"

/**
 * Resolution order matters: a match on typeId wins over a match on name, and a new element is
 * created only when both fail; only that third path skips resetSyncPending.
 */
fun <T: MsCustomType> renewType(family: ModNamingFamily<out T>,
                                typeId: Int,
                                name: String) : T = run {

  @Suppress("UNCHECKED_CAST")
  var t: MsCustomType? = family.find { t -> t.typeId == typeId } as MsCustomType?
  if (t != null) {
    t.name = name // just renaming
    t.resetSyncPending()
    return (t as T)
  }
  // A name match is reused only while its typeId is 0, i.e. not yet bound; a name match carrying
  // another nonzero id falls through to creation.
  t = family.get(name) as MsCustomType? // probably its a standard type
  if (t != null && t.typeId == 0) {
    t.typeId = typeId
    t.resetSyncPending()
    return (t as T)
  }
  // typeId does not correspond name ?
  t = family.createNewOne() as MsCustomType?
  t!!.typeId = typeId
  t.name = name
  return (t as T)
}

/**
 * Returns the first key whose columns satisfy areColNames against names, or null when none does.
 */
fun MsTable.findKeyByColumns(names: List<String>): MsKey? {
  return keys.find { key -> BasicMixinColumniation.areColNames(key, names) }
}


/**
 * Bit 0 means INSERT, bit 1 UPDATE and bit 2 DELETE; higher bits are ignored, so 5 (0b101) gives
 * INSERT and DELETE and 0 gives an empty set.
 */
fun unpackEvents(e : Byte) : Set<TrigEvent> {
  val events = EnumSet.noneOf(TrigEvent::class.java)
  if (e and 0b1 != 0.toByte()) events += TrigEvent.INSERT
  if (e and 0b10 != 0.toByte()) events += TrigEvent.UPDATE
  if (e and 0b100 != 0.toByte()) events += TrigEvent.DELETE
  return events
}

fun MsSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp : Date?,
                                                   modifiedTimestamp : Date?) {
  this.createdTimestamp = createdTimestamp
  this.modifiedTimestamp = modifiedTimestamp
}

/**
 * Yields the database name as scripted by MsNamingService, followed by ".sys".
 */
fun catalogPrefix(database: BasicDatabase): String =
  StringBuilder().run {
    append(MsNamingService.nameToScript(database.name, false))
    append(".sys")
    toString()
  }

/**
 * Two word characters, 2 to 18 non-space characters, a double underscore and 8 to 16 hex digits,
 * ignoring case and outer whitespace; "PK__Orders__1234ABCD" matches with "PK", "__Orders" and
 * "1234ABCD".
 */
private val SURROGATE_NAME_PATTERN: Pattern = Pattern.compile(
  "^\\s*\\w{2}\\S{2,18}__[\\dA-F]{8,16}\\s*$",
  Pattern.CASE_INSENSITIVE
)

fun detectSurrogateName(name : String?) : Boolean {
  if (name == null) return false
  return SURROGATE_NAME_PATTERN.matcher(name).matches()
}


/**
 * Checks run in a fixed order: null name, fixed-size type, time types, positive precision,
 * character types, positive max_length, then a plain name. Because precision is tested before the
 * character branch, a character type with positive precision takes the precision path.
 */
fun makeDataType(type_name: String?,
                 max_length: Int,
                 precision: Int,
                 scale: Byte): DataType {
  if (type_name == null)
    return DataType.UNKNOWN

  if (type_name !in VARIABLE_TYPES)
    return DataTypeFactory.of(type_name)

  if (type_name == "time" || type_name == "datetime2" || type_name == "datetimeoffset") {
    // Only a scale from 0 to 6 is kept as the digit count; any other scale gives size -1 with no
    // length unit.
    val size = if (scale >= 0 && scale <= 6) scale.toInt() else -1
    val units = if (size >= 0) LengthUnit.DIGIT else null
    return DataTypeFactory.of(null, type_name, size, 0, units, null, false, false)
  }

  if (precision > 0) {
    return DataTypeFactory.of(null, type_name, precision, scale.toInt(), null, null, false, false)
  }

  if (type_name == "char" || type_name == "nchar" || type_name == "varchar" || type_name == "nvarchar" || type_name == "varbinary") {
    val national = type_name[0] == 'n'
    // max_length is in bytes and -1 means max, so nvarchar with max_length 100 gives length 50,
    // varchar with 100 gives 100, and -1 gives Int.MAX_VALUE.
    val length =
      if (max_length == -1) Int.MAX_VALUE else if (national) (max_length shr 1) else max_length
    return DataTypeFactory.of(
      null,
      type_name,
      length,
      0,
      LengthUnit.CHAR,
      null,
      false,
      false
    )
  }

  if (max_length > 0) {
    return DataTypeFactory.of(null, type_name, max_length, scale.toInt(), null, null, false, false)
  }
  return DataTypeFactory.of(type_name)
}

private val VARIABLE_TYPES =
  ImmutableSet.of("decimal", "numeric", "varbinary", "varchar", "binary", "char", "nvarchar", "nchar", "time", "datetime2", "datetimeoffset")
private const val FULLTEXT_INDEX_POSITION: Short = 32767

/**
 * Codes 1 to 3 map to cascade, set null and set default; 0 and any other code give no_action.
 */
fun makeCascadeRule(code : Byte) : CascadeRule =
  when (code.toInt()) {
    1 -> CascadeRule.cascade
    2 -> CascadeRule.set_null
    3 -> CascadeRule.set_default
    else -> CascadeRule.no_action
  }

/**
 * True for null; otherwise true only for schema objects other than table types that have a
 * modified timestamp.
 */
fun canCheckOutdated(e : BasicElement?) : Boolean =
  e == null || e is MsSchemaObject && e !is MsTableType && e.modifiedTimestamp != null

fun IntrospectionQueryContext.retrievePermissions(obj: MsGrantsHolder,
                                                  tran : DBTransaction,
                                                  checkSumQuery: SqlQuery<Long?>,
                                                  grantsQuery: SqlQuery<List<OnePermission>?>) {
  val checksum : Long
  try {
    // A null checksum counts as 0, so a holder whose stored checksum is also 0 is skipped.
    checksum = performQuery(tran, checkSumQuery) ?: 0L
  } catch (e : Exception) {
    // The stack trace is logged only when debug logging is on; after a failure the existing grants
    // and checksum stay unchanged.
    val m = "Failed to calculate checksum of permissions in ${obj.kind.code()} ${obj.name}: exception ${e.javaClass.simpleName}: ${e.message}"
    if (log.isDebugEnabled)
      log.warn(m, e)
    else
      log.warn(m)
    return
  }
  // An equal checksum is taken to mean the grants are unchanged, which saves running the grants
  // query.
  if (checksum == obj.permissionsCheckSum) // permissions are not changed
    return
  val grants = mutableListOf<MsObjectPermission>()
  // For kind 0 the id comes from the holder when it is an MsDatabase, else 0. Position -1 becomes
  // 0, permission names are lowercased, and an unknown state code becomes REVOKE.
  performQueryHandleEachRow(tran, grantsQuery) { p ->
    grants += MsObjectPermission(p.object_id.takeIf { p.kind != 0.toShort() } ?: (obj as? MsDatabase)?.objectId ?: 0L,
                                 when (p.kind.toInt()) {
                                   0 -> ObjectKind.DATABASE
                                   6 -> ObjectKind.ALIAS_TYPE
                                   3 -> ObjectKind.SCHEMA
                                   100 -> ObjectKind.ROOT
                                   101 -> ObjectKind.LOGIN
                                   4 -> ObjectKind.ROLE
                                   else -> ObjectKind.NONE
                                 },
                                 p.position.takeIf { it != (-1).toShort() } ?: 0.toShort(),
                                 p.grantee_principal_id,
                                 StringUtil.toLowerCase(p.permission_name),
                                 MsObjectPermission.State.values().find { it.code == p.state } ?: MsObjectPermission.State.REVOKE)
  }
  // Sorting by id, kind order and position makes the stored list independent of the query's row
  // order.
  grants.sortWith(compareBy<MsObjectPermission> { it.id }.thenBy { it.kind.order }.thenBy { it.position })
  // Grants and checksum are written in the same modify call, so the stored checksum always
  // describes the stored grants.
  obj.model.modify(obj, MsGrantsHolder::class.java) { o ->
    o.grants = grants
    o.permissionsCheckSum = checksum
  }
}
