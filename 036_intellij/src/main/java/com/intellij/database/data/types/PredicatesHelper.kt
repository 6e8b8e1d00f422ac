package com.intellij.database.data.types

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.data.types.domain.Domain
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

/** The DBMS's predicates helper: registered per DBMS under [EP], else this default. */
open class PredicatesHelper(val dbms: Dbms) {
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
    // a search of other types than text may match a column's value as text
    val canCastToText = types.any { it != LogicalType.TEXT }
    for ((column, value, operations) in specs) {
      val domain = domain(column, version)
      val type = domain?.logicType ?: LogicalType.UNKNOWN
      val text = isText(column, version)
      val producers = operations.mapNotNull { op ->
        when {
          op is LikePredicateOperation && (text || canCastToText) ->
            likePredicate(column, value, domain, op, canCastToText, alias, version, inUpdate)
          op is ComparePredicateOperation && !text && type in types -> comparison(column, value, type, alias, op)
          else -> null
        }
      }
      if (producers.isNotEmpty()) result[column] = producers
    }
    return result
  }

  private fun domain(column: ColumnRef, version: Version?): Domain? =
    getDescriptor(column)?.let { DomainRegistry.getDomain(dbms, version, it, false) }

  /** The column's values are text: its domain's, or without a domain a result column of a string JDBC type or a model column of a string type. */
  open fun isText(column: ColumnRef, version: Version?): Boolean {
    val domain = domain(column, version)
    return domain?.logicType == LogicalType.TEXT || domain == null && isStringColumn(column)
  }

  /** The LIKE predicate of a column; [canCastToText]: the search takes other types than text. */
  open fun likePredicate(columnRef: ColumnRef, value: PredicateValue, domain: Domain?, op: LikePredicateOperation, canCastToText: Boolean,
                         alias: String?, version: Version?, inUpdate: Boolean): PredicateProducer? =
    defaultLikePredicate(columnRef, value, domain, op, dbms, version, alias, inUpdate)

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

  companion object {
    @JvmField val EP: DbmsExtension<PredicatesHelper> = DbmsExtension("com.intellij.database.predicatesHelper")
  }
}
