package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicKey

/** A primary or unique key: in its table's body, or added to its table. */
open class CreateKey<T : BasicKey>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      alterTableAdd(element.likeTable)
      +constraintName() + makeKeyWord() + "(" - columnList(element.likeTable, element.colNames) - ")"
    }
  }

  open fun makeKeyWord(): String = if (element.isPrimary) "primary key" else "unique"
}
