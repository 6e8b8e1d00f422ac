package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRelation
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicElement

/** The relations the element is the dependent of. */
internal class PgRelationManagerIsDependsOnClosure(private val part: PgRelationManager.RelationPart) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = part.isDependentIn(r)
}

/** The relations the element owns. */
internal class PgRelationManagerGetDependentObjectsClosure(private val part: PgRelationManager.RelationPart) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = part.isOwnerIn(r)
}

/** The relation's dependent, where the database has it. */
internal class PgRelationManagerGetDependentObjectsClosure2(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.dependentId)
}

internal typealias PgRelationManagerGetOwnersOwnersClosure = PgRelationManagerIsDependsOnClosure

/** The relations whose owner is of the kind. */
internal class PgRelationManagerGetOwnersOwnersClosure2(private val kind: ObjectKind) : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = r.ownerKind == kind
}

/** The relations whose owner is a column (a position within its parent). */
internal object PgRelationManagerGetOwnersClosure : (PgRelation) -> Boolean {
  override fun invoke(r: PgRelation) = r.ownerSubId != 0L
}

/** The owning column: the one at the sub-id's position in the owner's parent. */
internal class PgRelationManagerGetOwnersClosure2(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.ownerId)?.children
    ?.find { it is PgGPlumBaseTableColumn && (it as BasicArrangedElement).position == r.ownerSubId.toInt().toShort() }
}

/** The relation's owner, where the database has it. */
internal class PgRelationManagerGetOwnersClosure3(private val database: PgGPlumBaseDatabase) : (PgRelation) -> BasicElement? {
  override fun invoke(r: PgRelation) = database.findIdentifiedElement(r.ownerId)
}
