package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicColumniation

/** A table's key, foreign key or check: "alter table ... drop constraint" and its name. */
open class DropConstraint<T : BasicColumniation>(context: ScriptingContext, element: T) : DropProducer<T>(context, element) {
  override fun produceDrop() {
    val table = element.likeTable
    newCoding { +"alter" + context.helper.getTableTerm(table) + (table?.let { currentScopeName(it) }) + "drop constraint" + nameScr() }
  }
}
