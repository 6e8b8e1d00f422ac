/*
 * Scripts a routine's creation by passing a CreateRoutineStatement built on this producer to
 * newCoding, replacing the inherited source-based output.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicRoutine

open class CreateRoutine<T: BasicRoutine>(context: ScriptingContext, element: T): CreateSourceAware<T>(context, element) {
  
  override fun produceCreate () {
    newCoding(CreateRoutineStatement(this))
  }
}
