/*
 * Builds ClickHouse LIKE filter predicates: likePredicate accepts only string or placeholder
 * values, chooses between applying LIKE to the column directly and casting it to String first, and
 * returns a PredicateProducer whose lambda writes the SQL into a DdlBuilder. isText narrows the
 * base text check using the type names in noEquals.
 */
package com.intellij.database.dialects.clickhouse

import com.intellij.database.Dbms
import com.intellij.database.data.types.ColumnRef
import com.intellij.database.data.types.DasColumnRef
import com.intellij.database.data.types.LikePredicateOperation
import com.intellij.database.data.types.Placeholder
import com.intellij.database.data.types.PredicateValue
import com.intellij.database.data.types.PredicatesHelper.PredicateProducer
import com.intellij.database.data.types.StringPredicateValue
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.data.types.domain.EQUALS_TO_NUMBER_OPERATION
import com.intellij.database.data.types.domain.LIKE_OPERATION
import com.intellij.database.data.types.getLikeKeyword
import com.intellij.database.data.types.identifier
import com.intellij.database.data.types.value
import com.intellij.database.dialects.base.BasePredicatesHelper
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class CHousePredicatesHelper(dbms: Dbms) : BasePredicatesHelper(dbms) {

  /**
   * The name check is an exact, case-sensitive match against noEquals, and it applies only after
   * the base implementation returns true.
   */
  override fun isText(column: ColumnRef, version: Version?): Boolean = super.isText(column, version) && column.typeName !in noEquals

  override fun likePredicate(
    columnRef: ColumnRef,
    value: PredicateValue,
    domain: Domain?,
    op: LikePredicateOperation,
    canCastToText: Boolean,
    alias: String?,
    version: Version?,
    inUpdate: Boolean,
  ): PredicateProducer? =
    when (value) {
      is StringPredicateValue, is Placeholder -> {
        val typeSupportsOperation = domain != null && domain.supports(LIKE_OPERATION)
        // Casting needs caller permission, a DasColumnRef whose col.isNotNull is true, and either
        // no domain or a domain without numeric equality. With a null domain typeSupportsOperation
        // is false, so this path is the only way to get a predicate.
        val canCast = canCastToText && columnRef is DasColumnRef && columnRef.col.isNotNull && (domain == null || !domain.supports(EQUALS_TO_NUMBER_OPERATION))
        if (canCast || typeSupportsOperation) {
          // A null keyword from getLikeKeyword makes the whole result null, the same as when
          // neither condition holds.
          getLikeKeyword(op.matchCase, op.isNotLike, dbms, version, inUpdate)?.let { likeWord ->
            PredicateProducer(
              listOf(columnRef),
              value,
              { builder: DdlBuilder ->
                // Columns whose type does not support LIKE are compared as strings
                if (!typeSupportsOperation) builder.keyword("CAST").symbol("(").identifier(alias, columnRef).space().keyword("AS").space().type("String").symbol(")")
                else
                  builder.identifier(alias, columnRef)
                // The keyword and value follow either branch; the value is decorated by
                // op.likeType, so the same builder code serves every kind of LIKE match.
                builder.space().keyword(likeWord).space().value(value, this@CHousePredicatesHelper.dbms, op.likeType.decorator)
              })
          }
        }
        else null
      }
      else -> null
    }

  // Types excluded from text handling
  private val noEquals = setOf("Array", "Tuple", "Enum8", "Enum16")
}
