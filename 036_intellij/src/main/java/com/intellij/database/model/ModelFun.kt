/*
 * Extension helpers over the database model: child, key and id lookups, iteration and
 * breadth-first traversal of element families, and text formatting of names, column lists and
 * trigger events. Most functions only read the model. The apply* functions change a mod family in
 * a fixed order: mark every child sync-pending, renew or create one entry per input item, remove
 * what is still pending, then sort.
 */
@file:JvmName("ModelFun")

package com.intellij.database.model

import com.intellij.database.Dbms
import com.intellij.database.introspection.LongIdName
import com.intellij.database.model.basic.BasicColumniation
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicMixinElement
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.basic.BasicModMateNamespace
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.families.NamingFamily
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.ObjectUtils
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal
import kotlin.jvm.JvmField

@JvmField
val KNOWN_DBS: Condition<Dbms> = KnownDbmsCondition

@JvmField
val ALL_DBS: Condition<Dbms> = AnyDbmsCondition

fun BasicElement.branch(): Branch = Branch(this)

inline fun <reified P : BasicElement> BasicElement.parent(): P = BasicMixinElement.parent(this, P::class.java)

fun <C : BasicElement> BasicElement.findNamedChild(clazz: Class<C>, kind: ObjectKind, name: String): C? {
  // Returns null when the kind has no family or its family is not name-indexed; a child of a class
  // other than clazz also yields null through tryCast.
  val family = familyOf(kind) as? NamingFamily<*> ?: return null
  return ObjectUtils.tryCast(family[name] ?: return null, clazz)
}

/**
 * Returns the first schema flagged current, or null when none is.
 */
val BasicDatabase.currentSchema: BasicSchema?
  get() = schemas.firstOrNull { it.isCurrent }

inline fun <reified E : BasicIdentifiedElement> BasicDatabase.findById(objectId: Long): E? = findIdentifiedElement(objectId) as? E

inline fun <reified E : BasicIdentifiedElement> BasicSchema.findById(objectId: Long): E? {
  // The lookup covers the whole database, so the element is kept only if it belongs to this
  // schema; an id from another schema, or a schema without a database, gives null.
  val element = database?.findIdentifiedElement(objectId) as? E
  return if (element?.schema == this) element else null
}

/**
 * Matches by equality and returns the family's own instance; an element not in this family throws
 * AlienElementException instead of returning null.
 */
fun <E : BasicElement> Family<out E>.own(element: BasicElement): E {
  for (e in this) if (e == element) return e
  throw AlienElementException(element)
}

// Elements of kind kindOfLevel2 found under every child of kind kindOfLevel1
inline fun <reified E : BasicElement> BasicElement?.subIterable(kindOfLevel1: ObjectKind, kindOfLevel2: ObjectKind): JBIterable<E> =
  if (this == null) JBIterable.empty()
  else familyOf(kindOfLevel1)?.jbi()?.flatten(ChildrenOfKind(kindOfLevel2))?.filter(E::class.java) ?: JBIterable.empty()

/**
 * Checks tables, then materialized views, then views, and stops at the first kind with any trigger
 * child; a null schema or missing families count as having none.
 */
fun BasicSchema?.hasTriggers(): Boolean {
  if (this == null) return false
  val tablesTriggers =
    familyOf(ObjectKind.TABLE)?.jbi()?.flatten(ChildrenOfKind(ObjectKind.TRIGGER))?.filter(BasicElement::class.java) ?: JBIterable.empty()
  if (tablesTriggers.isNotEmpty()) return true

  val matViewsTriggers =
    familyOf(ObjectKind.MAT_VIEW)?.jbi()?.flatten(ChildrenOfKind(ObjectKind.TRIGGER))?.filter(BasicElement::class.java) ?: JBIterable.empty()
  if (matViewsTriggers.isNotEmpty()) return true

  val viewsTriggers =
    familyOf(ObjectKind.VIEW)?.jbi()?.flatten(ChildrenOfKind(ObjectKind.TRIGGER))?.filter(BasicElement::class.java) ?: JBIterable.empty()
  if (viewsTriggers.isNotEmpty()) return true

  return false
}

/**
 * Elements without a model are dropped, so the map can hold fewer elements than the input.
 */
fun <E : BasicElement> Iterable<E>.groupByModel(): Map<BasicModel, List<E>> =
  filter { it.model != null }.groupBy { it.model!! }

fun Collection<BasicNamedElement>.namesAsString(): String =
  joinToString(transform = ElementNameText)

fun BasicSchemaObject.nameInContextOfSchema(contextSchema: BasicSchema?): String? {
  val thisName = realName ?: return null
  val thisSchema = schema
  // Schemas are compared by identity. Example: table t in schema s gives "t" in the context of s
  // and "s.t" in any other or a null context; if s has no real name the bare "t" is returned.
  return if (thisSchema == null || thisSchema === contextSchema) thisName
  else thisSchema.realName?.let { "$it.$thisName" } ?: thisName
}

fun BasicTableOrView.findKey(columnNames: List<String>): BasicKey? {
  val cn = columnNames.size
  // An empty list returns null, even when some key has no columns.
  if (cn == 0) return null
  for (key in keys) if (key.isOfColumns(columnNames)) return key
  return null
}

fun BasicTrigger.eventsPhrase(): String {
  return events.joinToString(separator = " or ") { eventPhrase(it) }
}

private fun BasicTrigger.eventPhrase(event: TrigEvent): CharSequence {
  // Example: an UPDATE trigger on columns a and b reads "update of a,b"; other events use the
  // lower-cased enum name, joined as in "insert or update of a,b".
  if (event == TrigEvent.UPDATE && !cols.isEmpty()) return "update of " + colNames.joinToString(",")
  return StringUtil.toLowerCase(event.name)
}

fun BasicColumniation.isOfColumns(columnNames: List<String>): Boolean {
  val cn = columnNames.size
  val mn = colNames.size
  // Order-sensitive: [a, b] does not match [b, a], and an empty list never matches.
  if (cn == 0 || cn != mn) return false
  for (i in 0 until cn) {
    if (columnNames[i] != colNames[i]) return false
  }
  return true
}

fun BasicColumniation.singleColumn(): BasicLikeColumn? {
  (likeTable ?: return null).let { t ->
    val colName = colNames.firstOrNull() ?: return null
    // Only a single-column list qualifies, and the column is then looked up by name in the owning
    // table-like element.
    if (colNames.size != 1) return null
    return t.columns[colName]
  }
}

val BasicForeignKey.schemaName: String?
  get() =
    when (val t = table) {
      // The schema comes from the table itself when it is a schema object, or through its major
      // object when it is minor; any other owner gives null.
      null -> null
      is BasicSchemaObject -> t.schemaName
      is BasicMinorObject -> t.majorObject?.schemaName
      else -> null
    }

val BasicForeignKey.refToPrimaryKey: Boolean
  get() = refKey?.isPrimary ?: false

fun BasicElement.name(useSurrogate: Boolean): String? =
  if (useSurrogate) realName else naturalName

fun BasicElement.iterateChildren(): JBIterable<BasicElement> =
  JBIterable.from(families).flatten(FamilyElements)

/**
 * The root comes first, then its direct children, then grandchildren, level by level.
 */
fun BasicElement.traverseElementsBreadthFirst(): JBIterable<BasicElement> =
  JBTreeTraverser.from(ElementChildren).withRoot(this).traverse(TreeTraversal.PLAIN_BFS)

fun BasicElement.traverseFamiliesBreadthFirst(): JBIterable<BasicElementFamily<BasicElement>> =
  traverseElementsBreadthFirst().flatten(ElementFamilies)

/**
 * Both arguments are evaluated before the choice, as in flag.choose("yes", "no").
 */
fun <T> Boolean.choose(`true`: T, `false`: T): T = if (this) `true` else `false`

/**
 * An element that is not a named element always counts as a surrogate.
 */
fun BasicElement.isNameSurrogate(): Boolean =
  this !is BasicNamedElement || isNameSurrogate

// The first entry of scs is the current namespace
fun <MS> ModNamingIdentifyingFamily<MS>.applyNameIds(scs: List<LongIdName>)
  where MS : BasicModMateNamespace, MS : BasicModIdentifiedElement {
  // This must come before the loop: entries not renewed from scs stay pending and are deleted by
  // the removal step.
  markChildrenAsSyncPending()
  scs.forEach {
    val ms = renew(it.id, it.name)
    // Only the entry whose id equals the first item's id becomes current, and the rest are reset.
    // Example: scs [(5,"a"),(7,"b")] makes 5 current and 7 not.
    ms.apply { isCurrent = scs.firstOrNull()?.id == objectId }
  }
  removeSyncPendingChildren()
  sort()
}

inline fun <SO, MS> ModNamingFamily<out MS>.applySchemasNamed(scs: List<SO>, name: (SO) -> String, applier: (MS, SO) -> Unit)
  where MS : BasicModMateNamespace, MS : BasicModNamedElement {
  // The index is built over the existing children, so createOrGet reuses a child with the same
  // name, and the applier then updates it.
  val schemas = NameIndex(this)
  markChildrenAsSyncPending()
  scs.forEach { s -> schemas.createOrGet(name(s)).also { applier(it, s) } }
  removeSyncPendingChildren()
  sort()
}

// Children not touched by the applier are removed after the sync
inline fun <SO, MS> ModNamingFamily<out MS>.applySchemasImpl(scs: List<SO>, applier: (ModNamingFamily<out MS>, SO) -> MS)
  where MS : BasicModMateNamespace, MS : BasicModElement {
  markChildrenAsSyncPending()
  // The applier does the creating or renewing itself; its return value is ignored here.
  scs.forEach { applier(this, it) }
  removeSyncPendingChildren()
  sort()
}

fun BasicColumniation.columnNamesStr(): String = when {
  // An empty list gives an empty string; otherwise the names are joined with ", ".
  colNames.isEmpty() -> ""
  else -> colNames.joinToString()
}

fun BasicIndex.columnNamesStr(withAscDesc: Boolean): String {
  if (!withAscDesc) return columnNamesStr()
  val revs = reverseColNames
  // Without reversed columns, or when withAscDesc is false, plain names are returned with no asc
  // or desc.
  if (revs.isEmpty()) return columnNamesStr()
  return when {
    colNames.isEmpty() -> ""
    else -> colNames.joinToString(transform = { if (revs.contains(it)) "$it desc" else "$it asc" })
  }
}

fun BasicKey.columnNamesStr(withAscDesc: Boolean): String {
  // A key backed by an index uses the index format, including asc or desc; otherwise plain names
  // are returned and the flag has no effect.
  underlyingIndex?.also {
    return it.columnNamesStr(withAscDesc)
  }
  return columnNamesStr()
}
