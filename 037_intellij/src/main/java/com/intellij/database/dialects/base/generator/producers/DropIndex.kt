package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicIndex

/** An index: "drop index" and its name, qualified as its table's schema asks. */
open class DropIndex<T : BasicIndex>(context: ScriptingContext, element: T) : DropProducer<T>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop index" + ifExists() + fqName() }
  }
}
