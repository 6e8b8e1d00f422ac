package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRelation
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicElement

/** The relations the element is the dependent of. */
internal class PgDependentRelationFilter(private val part: PgRelationManager.RelationPart) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = part.isDependentIn(r)
}

/** The relations the element owns. */
internal class PgOwnerRelationFilter(private val part: PgRelationManager.RelationPart) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = part.isOwnerIn(r)
}

/** The relation's dependent, where the database has it. */
internal class PgRelationDependent(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.dependentId)
}

internal typealias PgOwnersRelationFilter = PgDependentRelationFilter

/** The relations whose owner is of the kind. */
internal class PgOwnerKindFilter(private val kind: ObjectKind) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = r.ownerKind == kind
}

/** The relations whose owner is a column (a position within its parent). */
internal object PgColumnOwnerFilter : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = r.ownerSubId != 0L
}

/** The owning column: the one at the sub-id's position in the owner's parent. */
internal class PgOwningColumn(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.ownerId)?.children
    ?.find { it is PgGPlumBaseTableColumn && (it as BasicArrangedElement).position == r.ownerSubId.toInt().toShort() }
}

/** The relation's owner, where the database has it. */
internal class PgRelationOwner(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.ownerId)
}
