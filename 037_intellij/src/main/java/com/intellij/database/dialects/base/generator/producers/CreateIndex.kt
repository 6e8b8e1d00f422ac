package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicIndex

/** An index: a statement of its own on its table. */
open class CreateIndex<T : BasicIndex>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      +"create" + (if (element.isUnique) "unique" else null) + "index" + quote(element) + "on" +
      (element.likeTable?.let { currentScopeName(it) }) + "(" - columnList(element.likeTable, element.colNames) - ")"
    }
  }
}
