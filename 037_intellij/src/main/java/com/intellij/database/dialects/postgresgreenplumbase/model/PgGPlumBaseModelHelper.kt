/*
 * Provides the model helper shared by the PostgreSQL and Greenplum dialects. It lists the variants
 * offered when generating a new role or object type, and it fills a new element with example
 * property values and template variables for the chosen variant. It also resolves a table's
 * ancestor and successor ids to table objects. generationVariants and fillPropertiesWithExamples
 * work as a pair: the companion constants returned by the first are the values the second checks
 * for.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model

import com.intellij.database.DatabaseBundle
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.meta.BasicMetaObject
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.containers.JBIterable

abstract class PgGPlumBaseModelHelper : PgBaseModelHelper() {

  override fun generationVariants(meta: BasicMetaObject<*>): JBIterable<ModelHelper.ObjectKindVariant> {
    return when (meta.kind) {
      // Roles keep the parent's variants and gain a user variant.
      ObjectKind.ROLE -> super.generationVariants(meta).append(USER)
      // Object types drop the parent's list completely and offer only these three.
      ObjectKind.OBJECT_TYPE -> JBIterable.of(ENUM, DOMAIN, COMPOSITE_TYPE)
      else -> super.generationVariants(meta)
    }
  }

  override fun fillPropertiesWithExamples(e: BasicModElement,
                                          variant: ModelHelper.ObjectKindVariant,
                                          vars: MutableMap<String, String>) {
    // The user variant of a role differs from a plain role only in being able to log in.
    if (variant == USER && e is PgGPlumBaseRole) {
      e.isCanLogin = true
    }
    if (e is PgGPlumBaseOperatorClass) {
      e.inType = DataTypeFactory.of("int")
      // Each template variable mirrors the property just set, so the generated text and the model
      // agree.
      vars["type"] = "int"
    }
    if (e is PgGPlumBaseDefType) {
      when (variant) {
        ENUM -> {
          e.subKind = PgDataTypeSubKind.ENUM
          e.labels = listOf("label")
          vars["labels"] = "'label'"
        }
        DOMAIN -> {
          e.subKind = PgDataTypeSubKind.DOMAIN
        }
        COMPOSITE_TYPE -> {
          e.subKind = PgDataTypeSubKind.COMPOSITE
          // A composite example gets one attribute named "attr" of type int, which matches
          // vars["attrs"]. The cast assumes createNewOne returns this attribute type.
          val attr = e.attributes.createNewOne() as PgGPlumBaseDefTypeAttribute
          attr.setTemplateName("attr")
          attr.dataType = DataTypeFactory.of("int")
          vars["attrs"] = "attr int"
        }
      }
    }
    // The parent runs last, after the variant-specific values are in place.
    super.fillPropertiesWithExamples(e, variant, vars)
  }

  /**
   * Returns true when the type is unknown or is bigint in any letter case, e.g. "BIGINT". For
   * "integer" it returns false.
   */
  open fun hasDefaultType(sequence: PgGPlumBaseSequence): Boolean {
    return when (sequence.dataType) {
      DataType.UNKNOWN -> true
      else -> sequence.dataType.typeName.equals("bigint", ignoreCase = true)
    }
  }

  /**
   * Ids are looked up only in the table's own schema, and the order of ancestorIds is kept. Ids
   * that do not resolve to a table are dropped, and a null schema gives an empty list.
   */
  fun getAncestors(table: PgGPlumBaseTable): List<PgGPlumBaseTable> {
    val ancestorIds = table.ancestorIds
    if (ancestorIds.isEmpty()) return emptyList()
    return table.schema?.let { schema ->
      ancestorIds.mapNotNull { id ->
        findTableByObjectId(schema, id) as? PgGPlumBaseTable
      }
    } ?: emptyList()
  }

  fun getSuccessors(table: PgGPlumBaseTable): Set<PgGPlumBaseTable> {
    val successorIds = table.successorIds
    if (successorIds.isEmpty()) return emptySet()
    return table.schema?.let { schema ->
      successorIds.mapNotNullTo(LinkedHashSet()) { id ->
        findTableByObjectId(schema, id) as? PgGPlumBaseTable
      }
    } ?: emptySet()
  }

  companion object {
    private val USER = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.user"))
    private val ENUM = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.enum"))
    private val DOMAIN = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.domain"))
    private val COMPOSITE_TYPE = ModelHelper.ObjectKindVariant(DatabaseBundle.messagePointer("ObjectKindVariant.composite.type"))
  }
}
