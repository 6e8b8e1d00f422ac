package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicLikeColumn
import com.intellij.database.script.generator.phrase

/** A column: in its table's body, or added to its table. */
open class CreateLikeColumn<T : BasicLikeColumn>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  override fun produceCreate() {
    newCoding {
      alterTableAdd(element.likeTable)
      +quote(element) + makeColumnSpecification()
    }
  }

  /** Its type, default and nullability. */
  open fun makeColumnSpecification(): String? =
    phrase(context.helper.script(element.dataType, context),
           element.defaultExpression?.let { "default $it" },
           if (element.isNotNull) "not null" else null)
}
