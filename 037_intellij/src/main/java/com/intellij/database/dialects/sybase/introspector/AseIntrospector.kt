package com.intellij.database.dialects.sybase.introspector

import com.intellij.database.dialects.base.introspector.BaseMultiDatabaseIntrospector
import com.intellij.database.dialects.sybase.generator.AseNamingService
import com.intellij.database.dialects.sybase.model.AseArgument
import com.intellij.database.dialects.sybase.model.AseForeignKey
import com.intellij.database.dialects.sybase.model.AseFunction
import com.intellij.database.dialects.sybase.model.AseGrantsHolder
import com.intellij.database.dialects.sybase.model.AseLikeTable
import com.intellij.database.dialects.sybase.model.AseMajorObject
import com.intellij.database.dialects.sybase.model.AseProcedureGroup
import com.intellij.database.dialects.sybase.model.AseSchema
import com.intellij.database.dialects.sybase.model.AseSchemaObject
import com.intellij.database.dialects.sybase.model.AseTrigger
import com.intellij.database.dialects.sybase.model.properties.AseObjectGrant
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModIdentifyingFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.util.Version
import com.intellij.openapi.diagnostic.Logger
import java.util.Collections

private val LOG = Logger.getInstance(BaseMultiDatabaseIntrospector::class.java)

internal fun catalogPrefix(database: BasicDatabase): String = when {
  // The current database needs no qualifier; any other one is addressed through its quoted name.
  database.isCurrent -> "dbo"
  else -> "${AseNamingService.enquoteName(database.name)}.dbo"
}

// Whether the name ends with the "_<id>" suffix of the given object id.
internal fun detectSurrogateName(name: String?, id: Int): Boolean {
  if (name == null) return false
  val idStr = "_$id"
  // The name must be strictly longer than the suffix: for id 12, "t_12" matches but "_12" alone
  // does not.
  return name.length > idStr.length && name.endsWith(idStr)
}

/**
 * Flag bits:
 *  128  A              autoincrement flag (IDENTITY)
 *  64   B              unknown (constant 1)
 *  32   C              unknown (constant 1)
 *  16   D[CURRENT] C   unknown (constant 1)
 *  8    D[ATA] N       whether type is nullable
 *  4    D              [UNKNOWN] unknown
 *  2    D              [UNKNOWN] unknown
 *  1    D              [UNKNOWN] unknown, probably used for vector-typed columns
 * <p/>
 * When CURRENT = 1 byte contains nullability of the current column type (and,
 * probably of the default value), when 0 -- nullability of original column.
 */
private const val COLUMN_BITS1_IDENTITY: Short  = 128
private const val COLUMN_BITS1_NULLABLE: Short  = 8

/**
 * Flag bits:
 *  128   E       unknown (constant 0)
 *  64    D       unknown (constant 0)
 *  32    C       unknown (constant 0)
 *  16    D[EF]   computed column
 *  8     B       unknown (constant 0, probably NULLABLE)
 *  4     B       unknown (constant 0, probably IDENTITY)
 *  2     A       whether column is OUTPUT (for parameters)
 *  1     A       unknown (constant 0)
 */
private const val COLUMN_BITS2_COMPUTED: Short  = 16
private const val COLUMN_BITS2_OUTPUT: Short    = 2

/**
 * Flag bits:
 *  2048    G     primary key
 *  1024    F     foreign key
 *  512     E     unique constraint
 *  256     D     whether this index is implicit
 *  128     C     unknown
 *  64      B     unknown (constant zero in live databases, could be "disabled")
 *  32      A     whether index is string length optimized
 *  16      0     clustered
 *  8       0     possibly "autostat"
 *  4       0     whether allows DUPLICATE ROWS
 *  2       0     unique
 *  1       0     possibly "statistics"
 * <p/>
 * Index is clustered if bit 16 of stat2 is non-zero or its name is surrogate.
 */
private const val INDEX_BITS1_PRIMARY: Short    = 2048
private const val INDEX_BITS1_CLUSTERED: Short  = 16
private const val INDEX_BITS1_UNIQUE: Short     = 2

/**
 * Flag bits:
 *  8     D     whether this index is 'autostat'
 *  2     B     key
 *  1     A     system
 */
private const val INDEX_BITS2_NAME_SURROGATE: Short = 8
private const val INDEX_BITS2_KEY: Short            = 2

/**
 * Mapping from undocumented strange Sybase types to nice user-friendly ones.
 */
private val TYPE_SUBSTITUTION: Map<String, String> = mapOf(
  "usmallint" to "unsigned smallint",
  "uint" to "unsigned int",
  "ubigint" to "unsigned bigint"
)

private fun fixFloatPrecision(typeName: String?, length: Int) = if ("float" == typeName) {
  // Maps float storage width to a precision: 8 bytes become 22, 4 bytes become 15, and any other
  // width is kept unchanged.
  if (length == 8) 22 else if (length == 4) 15 else length
} else {
  length
}

private val EXACT_LENGTH_TYPES = setOf(
  "char", "nchar", "unichar", "varchar", "nvarchar", "univarchar", "binary",
  "float", "numeric", "decimal"
)

private val CHARACTER_TYPES = mapOf(
  "char" to 1,
  "varchar" to 1,
  "unichar" to 2,
  "univarchar" to 2,
  "nchar" to 3,
  "nvarchar" to 3,
  "sysname" to 1,
  "longsysname" to 1
)

private val CHARACTER_TYPES_16 = mapOf(
  "unichar" to 2,
  "univarchar" to 2
)

internal fun makeDataType(
  typeName: String?, length: Int, precision: Short, scale: Short, variable: Boolean, ver: Version
): DataType {
  typeName ?: return DataType.UNKNOWN
  val exactLength = typeName in EXACT_LENGTH_TYPES
  var p = 0
  var s = 0
  var u: LengthUnit

  // From version 16 on, only unichar and univarchar store their length in units wider than one
  // byte; the others fall through to byte lengths.
  val charTypes = if (ver.isOrGreater(16)) CHARACTER_TYPES_16 else CHARACTER_TYPES
  // Any type that is neither variable-length nor in EXACT_LENGTH_TYPES gets no length, as does a
  // type whose length and precision are both zero.
  if (length == 0 && precision.toInt() == 0 || !variable && !exactLength) {
    p = -1
    s = 0
    u = LengthUnit.NONE
  }
  else if (precision > 0) {
    p = precision.toInt()
    s = scale.toInt()
    u = LengthUnit.DIGIT
  }
  else if (exactLength) {
    s = 0
    val szLen = charTypes[typeName]
    if (szLen != null) {
      // Converts the stored byte length into characters: a univarchar of length 20 with 2 bytes
      // per character becomes 10 characters.
      p = length / szLen
      u = LengthUnit.CHAR
    }
    else {
      p = fixFloatPrecision(typeName, length)
      // A zero length here leaves the type without a unit.
      u = if (length > 0) LengthUnit.BYTE else LengthUnit.NONE
    }
  }
  else {
    p = -1
    s = 0
    u = LengthUnit.NONE
  }
  try {
    val sub = TYPE_SUBSTITUTION[typeName] ?: typeName
    return DataTypeFactory.of(null, sub, p, s, u, null, false, false)
  }
  catch (e: Exception) {
    LOG.warn("Failed to handle data type $typeName with length $length precision $precision scale $scale: " + (e.message ?: e::class.java.name))
    return DataType.UNKNOWN
  }
}

fun peek16(array: ByteArray, offset: Int): Short {
  val b1 = array[offset].toInt()
  val b2 = array[offset + 1].toInt()
  // Assembles a little-endian 16-bit value from two bytes; masking with 0xFF keeps a negative byte
  // from sign-extending into the high half. Example: bytes 0x34, 0x12 give 0x1234.
  return (b1 and 0xFF or (b2 and 0xFF shl 8)).toShort()
}

internal fun assignForeignKeyColumns(foreignKey: AseForeignKey, columnPositions: ShortArray) {
  val table = foreignKey.table
  val n = columnPositions.size
  val names = ArrayList<String>(n)
  for (i in 0 until n) {
    // Positions that match no column are skipped, so the result may hold fewer names than
    // positions.
    val name = table!!.columns.getByNaturalPosition(columnPositions[i])?.realName
    if (name != null) names.add(name)
  }
  foreignKey.colNames = names
}

private fun <E : BasicModIdentifiedElement> ModIdentifyingFamily<out E>.getByObjectId(objectId: Int): E? = getByObjectId(objectId.toLong())

internal fun AseSchema.findObjectById(objectId: Int): AseMajorObject? =
  tables.getByObjectId(objectId)
    ?: views.getByObjectId(objectId)
    ?: functions.getByObjectId(objectId)
    ?: procedureGroups.getByObjectId(objectId)

internal fun AseSchema.findForeignKeyById(objectId: Int): AseForeignKey? {
  for (table in tables) {
    for (fk in table.foreignKeys) {
      // Scans every foreign key of every table in the schema, so the cost grows with the total
      // number of keys.
      if (fk.objectId == objectId.toLong()) return fk
    }
  }
  return null
}

internal fun ModFamily<out AseArgument>.createOrGetByName(name: String): AseArgument =
  find { it.name == name }?.also { it.resetSyncPending() } ?: createNewOne().also { it.name = name }

internal fun ModFamily<out BasicModElement>.finish() {
  // Children that were never confirmed during this pass are dropped before the family is sorted.
  removeSyncPendingChildren()
  sort()
}

internal fun AseTrigger.addEvent(event: TrigEvent?) {
  if (event == null) return
  val events = events
  // Duplicate events are ignored; the first event replaces an empty set with a singleton.
  if (events.isEmpty()) this.events = Collections.singleton(event)
  else if (event !in events) this.events = events + event
}

internal fun AseSchema.findTableOrView(code: Char, id: Int): AseLikeTable? = when (code) {
  'T' -> tables.getByObjectId(id)
  'V' -> views.getByObjectId(id)
  else -> null
}

internal val SYBASE_INTERNAL_REMARK_PATTERN = Regex("^/\\*[^/]+?\\*/\\s*$")

internal fun joinSourceTextParts(text1: String?, text2: String?): String? = when {
  text1 == null -> text2
  text2 == null -> text1
  // When the first part is only a block comment and the second starts a CREATE statement, a
  // newline keeps the comment on its own line. Otherwise the parts are concatenated directly,
  // since they are pieces of one text.
  SYBASE_INTERNAL_REMARK_PATTERN.matches(text1) && text2.startsWith("CREATE") -> "$text1\n$text2"
  else -> text1 + text2
}

/**
 * Whether to process this object with a "is object outdated?" question.
 */
internal fun canCheckOutdated(e: BasicElement?) =
  e == null || e is AseSchemaObject && e !is AseFunction && e !is AseProcedureGroup && e !is AseTrigger &&
  e.stateNumber != -1

internal fun applyGrants(holder: AseGrantsHolder, grants: List<AseIntroQueries.OneGrant>) {
  val newGrants = ArrayList<AseObjectGrant>()
  for (g in grants) {
    // A grant type with no matching State falls back to GRANT.
    val state = AseObjectGrant.State.values().find { it.type == g.type } ?: AseObjectGrant.State.GRANT
    val kind = ObjectKind.NONE
    val complete = AseObjectGrant(g.object_id, kind, 0, g.user_id, g.permission, state)
    if (g.columns == 0) {
      newGrants.add(complete)
    }
    else {
      var b = 1
      var idx = 0.toShort()
      // Each set bit of the column mask yields one grant copy whose position is the bit index: a
      // mask of 5 (binary 101) gives positions 0 and 2. A mask of zero means the grant applies to
      // the whole object.
      while (b <= g.columns) {
        if (g.columns and b != 0) {
          newGrants.add(complete.copy(position = idx))
        }
        b = (b shl 1)
        ++idx
      }
    }
  }
  // Sorting by id, then kind order, then position keeps the grant list in the same order whatever
  // order the query rows arrive in.
  newGrants.sortWith(compareBy<AseObjectGrant> { it.id }
                       .thenBy { it.kind.order }
                       .thenBy { it.position })
  holder.grants = newGrants
}
