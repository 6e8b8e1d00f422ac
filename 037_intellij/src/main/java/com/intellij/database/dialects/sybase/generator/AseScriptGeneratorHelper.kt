/*
 * Helpers shared by the Sybase ASE script producers: renaming through sp_rename, running a block
 * with the master database selected, finding an object's grants, and comparing routine source
 * texts. The grant lookup goes grantsFor → rangeOf → indexOfFirst over a holder's grant list,
 * which must be sorted by object id for the binary search to work.
 */
package com.intellij.database.dialects.sybase.generator

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.sqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer
import com.intellij.database.dialects.base.generator.producers.equalOrMissingProcessed
import com.intellij.database.dialects.mssql.model.MsRoot
import com.intellij.database.dialects.sybase.model.AseDatabase
import com.intellij.database.dialects.sybase.model.AseGrantee
import com.intellij.database.dialects.sybase.model.AseGrantsHolder
import com.intellij.database.dialects.sybase.model.AseRoot
import com.intellij.database.dialects.sybase.model.properties.AseObjectGrant
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.util.DasUtil

/**
 * For columns and indexes, the element kind's code is appended as a quoted third sp_rename
 * argument; other kinds get only the old and new names.
 */
fun <T : BasicElement> AlterProducer<T>.spRename() {
  val last = when (element.kind) {
    ObjectKind.COLUMN, ObjectKind.INDEX -> ", " + element.kind.code().sqlString
    else -> ""
  }
  newCoding {
    +"exec sp_rename" + fqFromName().sqlString - "," + AseNewNameOrError(this, toNameScr()) - last
  }
}

/**
 * No switch is emitted when master is already current, because db is then null. The switch back
 * runs only when a database was current before.
 */
inline fun <T : BasicElement> ElementProducer<T>.inMaster(action: () -> Unit) {
  val prev = context.currentDatabaseName
  val db = "master".takeIf { it != prev }
  if (db != null) {
    switchTo(this, db)
  }
  action()
  if (prev != null && db != null) {
    switchTo(this, prev)
  }
}

/**
 * The context's database name is updated before the use statement is emitted, so later producers
 * see which database is current.
 */
fun <T : BasicElement> switchTo(producer: ElementProducer<T>, prev: String?) {
  producer.context.currentDatabaseName = prev
  producer.newCoding {
    withNewLines(true) {
      +"use" + quote(prev, false)
    }
  }
}

/**
 * The binary search may land on any entry with this id. It walks back to the first such entry,
 * then forward to the first one of the given kind. For example, with ids [3,5,5,5,7] and kinds
 * X,NONE,NONE at the three 5s, searching (5, NONE) from index 2 goes back to 1, then forward to 2.
 * Returns -1 when no entry matches.
 */
fun List<AseObjectGrant>.indexOfFirst(objectId: Long, kind: ObjectKind): Int {
  var index = binarySearch { it.id.compareTo(objectId) }
  if (index < 0) return -1
  while (index > 0 && this[index - 1].id == objectId) {
    index--
  }
  while (index < size && this[index].id == objectId && this[index].kind != kind) {
    index++
  }
  return index.takeIf { it < size && this[index].id == objectId } ?: -1
}

/**
 * The range stops at the first entry whose id or kind differs, so it only covers same-kind grants
 * that sit next to each other.
 */
fun List<AseObjectGrant>.rangeOf(objectId: Long, kind: ObjectKind): IntRange? {
  val index = indexOfFirst(objectId, kind)
  if (index == -1) return null
  var end = index + 1
  while (end < size && this[end].id == objectId && this[end].kind == kind) {
    end++
  }
  // the range's last is exclusive, it is meant for subList
  return index..end
}

/**
 * Only the root (object id 0), major objects, namespaces and grantees have grants here. Other
 * elements, or a missing holder or no matching grants, give null.
 */
fun grantsFor(element: BasicElement): List<AseObjectGrant>? {
  val objectId = when (element) {
    is AseRoot -> 0L
    is BasicIdentifiedElement -> element.objectId
    else -> return null
  }
  if (element !is AseRoot &&
    element !is BasicMajorObject &&
    element !is BasicNamespace &&
    element !is AseGrantee
  ) return null
  val grantsHolder = DasUtil.getParentOfClass(element as DasObject, AseGrantsHolder::class.java,
                                              element !is AseDatabase && element !is MsRoot)
  val grants = grantsHolder?.grants
  return grants?.rangeOf(objectId, ObjectKind.NONE)?.let {
    grants.subList(it.first, it.last)
  }
}

/**
 * True when the context has no SQL language, otherwise the result of comparing the old and new
 * source texts through AseComparableSource.
 */
fun <T : BasicSourceAware> AlterProducer<T>.sybEqualOrMissing() = context.sqlLang == null || equalOrMissingProcessed(
  element.sourceText?.content?.text, to.sourceText?.content?.text, AseComparableSource)
