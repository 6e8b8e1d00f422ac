package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingSingleModelTask

/** The generator of create scripts: each element of the task and what it holds, created after what it needs. */
open class BaseCreateGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  /** The operation of each element registered so far. */
  val prepared: MutableMap<BasicElement, Operation> = HashMap()

  override fun prepareScenario() {
    (context.task as? ScriptingSingleModelTask)?.elements?.forEach { prepareElement(it, scenario.root) }
  }

  /** Registers the element's create operation under the parent, once. */
  open fun prepareElement(element: BasicElement, parent: Operation): Operation? =
    prepared[element] ?: context.helper.createProducer(context, element).register(this, parent)

  companion object {
    @JvmField
    val CREATE: OperationType = OperationType("create")
  }
}
