/*
 * Writes the statement that drops a table's column: alter, the table's term, the table's name as
 * the current scope writes it, drop column, then the column's name.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicTableColumn

/** A table's column: "alter table ... drop column" and its name. */
open class DropTableColumn<T : BasicTableColumn>(context: ScriptingContext, element: T) : DropProducer<T>(context, element) {
  override fun produceDrop() {
    newCoding { +"alter" + context.helper.getTableTerm(element.table) + currentScopeName(element.table) + "drop column" + nameScr() }
  }
}
