/*
 * Emits T-SQL for MS SQL script generation: switching the current database, renaming with
 * sp_rename, adding, updating or dropping extended properties such as MS_Description, and finding
 * an element's object permissions. msAlterComment passes to msAlterProperty, which may declare a
 * variable for the value, picks the stored procedure from exists and value, then appends the level
 * path built recursively by appendExtenderPropertyPath from getObjectType. grantsFor turns an
 * element into an id and grant kind and slices its holder's grants list, which indexOfFirst and
 * rangeOf binary-search and so need sorted by id.
 */
package com.intellij.database.dialects.mssql.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.mssql.model.MsCustomType
import com.intellij.database.dialects.mssql.model.MsDatabase
import com.intellij.database.dialects.mssql.model.MsGrantsHolder
import com.intellij.database.dialects.mssql.model.MsPrincipal
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.dialects.mssql.model.properties.MsObjectPermission
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.util.DasUtil
import com.intellij.database.util.Version

fun <T : BasicElement> switchTo(producer: ElementProducer<T>, prev: String?) {
  // The producer context is updated to the new database before the use statement is emitted.
  producer.context.currentDatabaseName = prev
  producer.newCoding {
    // The use statement is forced onto its own line, and the previous setting is restored
    // afterwards so following code keeps its layout.
    val savedNewLine = startWithNewLine
    startWithNewLine = true
    +"use" + quote(prev, false)
    startWithNewLine = savedNewLine
  }
}

fun AlterProducer<*>.spRename(type: String?) {
  newCoding {
    +"exec sp_rename" + fqFromName().getSqlString() - "," + name(toNameScr())
    if (type != null) -"," + type.getSqlString()
  }
}

fun <T : BasicElement> AlterProducer<T>.msAlterComment() {
  msAlterComment(element.comment != null, to.comment)
}

fun ElementProducer<*>.msAlterComment(exists: Boolean, comment: String?) {
  msAlterProperty(exists, "MS_Description", comment?.getSqlString(), null)
}

fun ElementProducer<*>.msAlterProperty(exists: Boolean, name: String, value: String?, valType: String?) {
  val p = this
  newCoding {
    // No variable is needed when the property is dropped or the value can be passed as a literal;
    // otherwise the name is "@" plus the property name with each non-letter turned into "_", e.g.
    // "MS Description" gives "@MS_Description".
    val varName = if (value == null || valType.isDefaultType(value)) null else "@" + name.replace("[^a-zA-Z]".toRegex(), "_")
    if (varName != null) {
      +"declare" + varName + valType
      // valType is non-null here, since isDefaultType returns true for a null type; binary values
      // get a cast to the declared type.
      val literalVal = if (valType!!.contains("binary")) "cast($value as $valType)" else value
      // With version 10 or later, or no known version, the value is the declare initializer; older
      // versions get a separate set statement.
      if ((task.version ?: Version.INFINITY).isOrGreater(10)) {
        this + "=" + literalVal
      }
      else {
        newLine()
        +"set" + varName + "=" + literalVal
      }
      newLine()
    }
    val type = getObjectType(element)
    // Databases have no level type but are allowed, since their property needs no level path.
    if (type == null && element.kind != ObjectKind.DATABASE) {
      error("comment on ${element.kind} not supported")
      return@newCoding
    }
    // A property that does not exist is added; an existing one is dropped when value is null, else
    // updated.
    val foo = when {
      !exists -> "sp_addextendedproperty"
      value == null -> "sp_dropextendedproperty"
      else -> "sp_updateextendedproperty"
    }
    +"exec" + foo + name.getSqlString()
    if (value != null) -"," + (varName ?: value)

    // Any producer that is not a CreateProducer is cast to AlterProducer and uses its target name.
    val s = if (p is CreateProducer<*>) p.name() else (p as AlterProducer<*>).toName()
    appendExtenderPropertyPath(element, s)
  }
}

/**
 * True when the value can be passed as a literal: always for nvarchar, varchar, int and a null
 * type, for float only if the value contains '.', false for every other type.
 */
private fun String?.isDefaultType(value: String): Boolean {
  return when (this) {
    "nvarchar", "int" -> true
    "float" -> value.contains('.')
    "varchar" -> true
    else -> this == null
  }
}

/**
 * The parent is visited first, so levels come out outermost first, e.g. schema, then table, then
 * column; recursion stops at the first element with no object type.
 */
fun ElementProducer<*>.appendExtenderPropertyPath(e: BasicElement, alias: String?) {
  val tp = getObjectType(e) ?: return
  sqlClause {
    e.parent?.let { appendExtenderPropertyPath(it, it.name) }
    -"," + tp.getSqlString() - "," + alias?.getSqlString()
  }
}

fun getObjectType(obj: BasicElement): String? = when (obj.kind) {
  ObjectKind.NONE -> null
  ObjectKind.SCHEMA -> "SCHEMA"
  ObjectKind.TABLE -> "TABLE"
  ObjectKind.SYNONYM -> "SYNONYM"
  ObjectKind.SEQUENCE -> "SEQUENCE"
  // Elements that are not DasRoutine get no type.
  ObjectKind.ROUTINE -> if (obj is DasRoutine) if (obj.routineKind == DasRoutine.Kind.FUNCTION) "FUNCTION" else "PROCEDURE" else null
  ObjectKind.VIEW -> "VIEW"
  ObjectKind.TABLE_TYPE, ObjectKind.ALIAS_TYPE -> "TYPE"
  ObjectKind.COLUMN -> "COLUMN"
  ObjectKind.INDEX -> "INDEX"
  ObjectKind.TRIGGER -> "TRIGGER"
  ObjectKind.ARGUMENT -> "PARAMETER"
  ObjectKind.FOREIGN_KEY, ObjectKind.KEY, ObjectKind.CHECK, ObjectKind.DEFAULT -> "CONSTRAINT"
  else -> null
}

/**
 * Kinds listed keep their own class, table types share the alias type class, and every other kind
 * falls into NONE.
 */
fun ObjectKind.grantObjectClass(): ObjectKind = when (this) {
  ObjectKind.DATABASE, ObjectKind.SCHEMA, ObjectKind.ROLE, ObjectKind.ALIAS_TYPE, ObjectKind.ROOT, ObjectKind.LOGIN -> this
  ObjectKind.TABLE_TYPE -> ObjectKind.ALIAS_TYPE
  else -> ObjectKind.NONE
}

/**
 * After a binary-search hit on id, walks back to the first entry with that id, then forward past
 * entries of other kinds; returns the first index matching both id and kind, or -1.
 */
fun List<MsObjectPermission>.indexOfFirst(objectId: Long, kind: ObjectKind): Int {
  return binarySearch { it.id.compareTo(objectId) }.takeIf {
    it >= 0
  }?.let {
    var ind = it
    while (ind > 0 && get(ind - 1).id == objectId) ind--
    while (ind < size && get(ind).id == objectId && get(ind).kind != kind) ind++
    if (ind < size && get(ind).id == objectId) ind else -1
  } ?: -1
}

// the last value of the returned range is the exclusive end index
fun List<MsObjectPermission>.rangeOf(objectId: Long, kind: ObjectKind): IntRange? {
  val start = indexOfFirst(objectId, kind)
  if (start == -1) return null
  var end = start + 1
  // Example: ids [5,7,7,7] with kinds for 7 of X,Y,Y and kind Y give start 2 and end 4, so 2..4.
  while (end < size && get(end).id == objectId && get(end).kind == kind) end++
  return start..end
}

fun grantsFor(element: BasicElement): List<MsObjectPermission>? {
  // Custom types use typeId and the root uses 0 as its id.
  val objectId = when (element) {
    is MsCustomType -> element.typeId.toLong()
    is MsRoot -> 0L
    is BasicIdentifiedElement -> element.objectId
    else -> return null
  }
  when (element) {
    is MsRoot, is BasicMajorObject, is BasicNamespace, is MsPrincipal -> {}
    else -> return null
  }

  val parent = DasUtil.getParentOfClass(element, MsGrantsHolder::class.java, element !is MsDatabase && element !is MsRoot)
  val list = parent?.grants ?: return null
  val kind = element.kind.grantObjectClass()
  val range = list.rangeOf(objectId, kind) ?: return null

  // range.last is the exclusive end, so the sublist holds exactly the matching entries.
  return list.subList(range.first, range.last)
}
