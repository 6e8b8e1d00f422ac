package com.intellij.database.data.types

import com.intellij.database.util.DdlBuilder

class PredicatesHelper {
  /** One predicate of a where clause: the columns and value it tests, and what writes it. */
  class PredicateProducer(val columns: List<ColumnRef>, val value: PredicateValue, val producer: (DdlBuilder) -> Unit) {
    fun produce(builder: DdlBuilder) = producer(builder)
  }
}
