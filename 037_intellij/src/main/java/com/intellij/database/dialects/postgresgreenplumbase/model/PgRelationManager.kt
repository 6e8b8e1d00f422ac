/*
 * Answers dependency questions over the relations list of a PgGPlumBaseDatabase: whether an
 * element depends on an owner of a given kind, which objects depend on it, and which owners it
 * has. Each query wraps the element in a RelationPart, then streams the relations through filter
 * and mapping objects. Elements outside such a database, or of an unsupported type, yield false or
 * an empty list.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgRelation
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicArrangedElement
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIdentifiedElement

object PgRelationManager {

  /**
   * Returns true as soon as one relation kept by the dependent filter has the requested owner
   * kind, so the sequence stops at the first match.
   */
  fun isDependsOn(dependent: BasicElement, ownerKind: ObjectKind): Boolean {
    val database = dependent.database as? PgGPlumBaseDatabase ?: return false
    val part = RelationPart.of(dependent) ?: return false
    return database
      .relations
      .asSequence()
      .filter(PgDependentRelationFilter(part))
      .any { it.ownerKind == ownerKind }
  }

  fun getDependentObjects(owner: BasicElement): List<BasicElement> {
    val part = RelationPart.of(owner) ?: return emptyList()
    val database = owner.database as? PgGPlumBaseDatabase ?: return emptyList()
    return database
      .relations
      .asSequence()
      .filter(PgOwnerRelationFilter(part))
      .map(PgRelationDependent(database))
      .filterNotNull()
      .toList()
  }

  fun getOwners(dependent: BasicElement, kind: ObjectKind): List<BasicElement> {
    val part = RelationPart.of(dependent) ?: return emptyList()
    val database = dependent.database as? PgGPlumBaseDatabase ?: return emptyList()
    val owners = database.relations.asSequence()
      .filter(PgOwnersRelationFilter(part))
      .filter(PgOwnerKindFilter(kind))
    // Column owners take their own path, keeping only column-owning relations and resolving them
    // to columns, while other kinds resolve the owner object directly; filterNotNull drops
    // unresolved entries in both branches.
    return if (kind == ObjectKind.COLUMN) {
      owners
        .filter(PgColumnOwnerFilter)
        .map(PgOwningColumn(database))
        .filterNotNull()
        .toList()
    }
    else {
      owners.map(PgRelationOwner(database)).filterNotNull().toList()
    }
  }

  interface RelationPart {
    fun isOwnerIn(relation: PgRelation): Boolean
    fun isDependentIn(relation: PgRelation): Boolean

    companion object {
      /**
       * The column case is tested first, so a PgGPlumBaseTableColumn always gets the
       * position-based part even if it would also match the later branch.
       */
      fun of(element: BasicElement): RelationPart? {
        return when (element) {
          is PgGPlumBaseTableColumn -> ArrangedPart(element)
          is BasicIdentifiedElement -> IdentifiedPart(element)
          else -> null
        }
      }
    }
  }

  private class IdentifiedPart(private val element: BasicIdentifiedElement) :
    RelationPart {
    override fun isOwnerIn(relation: PgRelation): Boolean {
      return relation.ownerKind == element.kind && relation.ownerId == element.objectId
    }

    override fun isDependentIn(relation: PgRelation): Boolean {
      return relation.dependentKind == element.kind && relation.dependentId == element.objectId
    }
  }

  // A column is identified by its parent object and its position within it
  private class ArrangedPart(private val element: BasicArrangedElement) : RelationPart {
    private val parent = element.parent as? BasicIdentifiedElement

    /**
     * Matches when the relation's owner is the column's parent and its sub-id, narrowed to Short,
     * equals the column's position; for example, ownerSubId 3 matches the column at position 3.
     */
    override fun isOwnerIn(relation: PgRelation): Boolean {
      return relation.ownerKind == parent?.kind &&
             relation.ownerId == parent!!.objectId &&
             relation.ownerSubId.toInt().toShort() == element.position
    }

    /**
     * A column part never matches the dependent side of a relation.
     */
    override fun isDependentIn(relation: PgRelation): Boolean {
      return false
    }
  }
}
