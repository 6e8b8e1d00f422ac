package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class PredicatesHelper(val dbms: Dbms) {
  /** One predicate of a where clause: the columns and value it tests, and what writes it. */
  class PredicateProducer(val columns: List<ColumnRef>, val value: PredicateValue, val producer: (DdlBuilder) -> Unit) {
    fun produce(builder: DdlBuilder) = producer(builder)
  }

  /**
   * The predicates of each column (a spec: the column, its value, the operations asked) whose values mean one of the
   * types: LIKE on text, a comparison where the value fits the column's format (a number, a date, a boolean...).
   */
  fun getPredicateProducers(specs: List<Triple<ColumnRef, PredicateValue, Set<PredicateOperation>>>, types: Set<LogicalType>,
                            alias: String?, version: Version?, inUpdate: Boolean): Map<ColumnRef, List<PredicateProducer>> {
    val result = LinkedHashMap<ColumnRef, List<PredicateProducer>>()
    for ((column, value, operations) in specs) {
      val domain = getDescriptor(column)?.let { DomainRegistry.getDomain(dbms, version, it, false) }
      val type = domain?.logicType ?: LogicalType.UNKNOWN
      if (type !in types) continue
      val producers = operations.mapNotNull { op ->
        when {
          op is LikePredicateOperation && type == LogicalType.TEXT ->
            defaultLikePredicate(column, value, domain, op, dbms, version, alias, inUpdate)
          op is ComparePredicateOperation && type != LogicalType.TEXT -> comparison(column, value, type, alias, op)
          else -> null
        }
      }
      if (producers.isNotEmpty()) result[column] = producers
    }
    return result
  }

  private fun comparison(column: ColumnRef, value: PredicateValue, type: LogicalType, alias: String?,
                         op: ComparePredicateOperation): PredicateProducer? {
    if (value !is StringPredicateValue) return defaultEqualsPredicate(column, value, false, dbms, alias, op)
    if (type == LogicalType.NUMBER) {
      return if (value.str.trim().toBigDecimalOrNull() != null) defaultEqualsPredicate(column, value, false, dbms, alias, op) else null
    }
    val tester = getFormatTester(column, dbms, type) ?: return null
    val fits = tester.test(value.str) == FormatTestResult.QUOTE
    return if (fits || !tester.strict) defaultEqualsPredicate(column, value, true, dbms, alias, op) else null
  }
}
