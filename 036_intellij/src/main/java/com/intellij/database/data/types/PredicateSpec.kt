package com.intellij.database.data.types

/** How a predicate compares a column with its value. */
interface PredicateOperation

open class ComparePredicateOperation(val operator: String) : PredicateOperation {
  override fun equals(other: Any?): Boolean = other is ComparePredicateOperation && other.javaClass == javaClass && other.operator == operator
  override fun hashCode(): Int = operator.hashCode()
}

class EqualsPredicateOperation : ComparePredicateOperation("=")

class NotEqualsPredicateOperation : ComparePredicateOperation("<>")

/** Equality, the operation a value is compared by unless told otherwise. */
@JvmField
val DEFAULT_OPS: Set<PredicateOperation> = setOf(EqualsPredicateOperation())
