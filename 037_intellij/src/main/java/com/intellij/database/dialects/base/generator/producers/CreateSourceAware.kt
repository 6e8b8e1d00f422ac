/*
 * Registers the create operation for a source-aware element and then prepares each of its
 * children. For each child it decides whether that child goes under this element's operation or
 * under the root. The create text comes from generateSourceAwareUsingSources.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.BaseCreateGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSourceAware

open class CreateSourceAware<T: BasicSourceAware>(context: ScriptingContext, element: T): CreateProducer<T>(context, element) {
  
  
  override fun register(generator: BaseCreateGenerator, root: Operation) : Operation {
    val my = super.register(generator, root)
    element.children.forEach {
      prepareChild(it, generator, my, root)
    }
    
    return my
  }

  protected open fun prepareChild(it: BasicElement, generator: BaseCreateGenerator, my: Operation, root: Operation) {
    // Arguments and columns are nested under this element's operation and marked provided. Every
    // other child kind is prepared under the root with provided set to false.
    val providedFromParent = it.kind == ObjectKind.ARGUMENT || it.kind == ObjectKind.COLUMN
    val op = generator.prepareElement(it, if (providedFromParent) my else root)
    // If prepareElement returns null, no provided flag is set.
    op?.let { prepared -> prepared.provided = providedFromParent }
  }
  
  override fun produceCreate() {
    generateSourceAwareUsingSources(this, element)
  }
}
