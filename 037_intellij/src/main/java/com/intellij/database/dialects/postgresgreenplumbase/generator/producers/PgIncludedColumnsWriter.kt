/*
 * Runs as a () -> Unit that emits a column list through two adapters: column text goes to
 * columnAdapter and separators go to joinAdapter.
 */
package com.intellij.database.dialects.postgresgreenplumbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.scriptResolved

// Writes the included columns, resolved against the table, joined by the separator.
class PgIncludedColumnsWriter(val joinAdapter: ScriptingContext.NewCodingAdapter,
                                                                               val joinedNames: Iterable<String>,
                                                                               val separator: String,
                                                                               val clause: PgIndexIncludeClause,
                                                                               val columnAdapter: ScriptingContext.NewCodingAdapter) : () -> Unit {
  override fun invoke() {
    val iterator = joinedNames.iterator()
    // An empty name list writes nothing, not even a separator.
    if (iterator.hasNext()) {
      val first = iterator.next()
      // If the table or the column is not found, the lookup yields null, and scriptResolved
      // receives null together with the name.
      columnAdapter.scriptResolved(clause.owner.element.table?.columns?.get(first), first)
      while (iterator.hasNext()) {
        // noSpace is called before each separator so that it follows the previous name directly.
        // The first name has no separator in front of it.
        joinAdapter.noSpace()
        joinAdapter.appendSimple(separator)
        val next = iterator.next()
        columnAdapter.scriptResolved(clause.owner.element.table?.columns?.get(next), next)
      }
    }
  }
}
