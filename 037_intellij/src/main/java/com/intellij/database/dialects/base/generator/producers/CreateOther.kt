package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSourceAware

/** Creates an object of a kind that has no producer of its own: its stored definition as it is; an error where it keeps none. */
open class CreateOther<T : BasicElement>(context: ScriptingContext, element: T) : CreateProducer<T>(context, element) {
  override fun produceCreate() {
    val e = element
    if (e is BasicSourceAware) generateSourceAwareUsingSources(this, e) else super.produceCreate()
  }
}
