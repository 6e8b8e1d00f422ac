package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingSingleModelTask

/** The generator of drop scripts: each element of the task dropped, with what it holds, after what must go first. */
open class BaseDropGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  /** The operation of each element registered so far. */
  val prepared: MutableMap<BasicElement, Operation> = HashMap()

  override fun prepareScenario() {
    (context.task as? ScriptingSingleModelTask)?.elements?.forEach { prepareElement(it, scenario.root) }
  }

  /** Registers the element's drop operation under the parent, once. */
  open fun prepareElement(element: BasicElement, parent: Operation): Operation? =
    prepared[element] ?: context.helper.createDropProducer(context, element).register(this, parent)

  companion object {
    @JvmField
    val DROP: OperationType = OperationType("drop")
  }
}
