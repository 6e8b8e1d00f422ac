package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicRoutine

/** A routine: "drop function" or "drop procedure" (by its kind) and its name, qualified as its schema asks. */
open class DropRoutine<T : BasicRoutine>(context: ScriptingContext, element: T) : DropProducer<T>(context, element) {
  override fun produceDrop() {
    newCoding { +"drop" + (if (element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure") + ifExists() + fqName() }
  }
}
