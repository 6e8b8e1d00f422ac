package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptingAlterTask

/**
 * The generator of alter scripts: each delta of the task is an alteration of its source into its target, the
 * creation of a target without a source, or the drop of a source without a target.
 */
open class BaseAlterGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  /** The operation of each source element (and of each created target) registered so far. */
  val prepared: MutableMap<BasicElement, Operation> = HashMap()
  val creator: BaseCreateGenerator = BaseCreateGenerator(context)
  val dropper: BaseDropGenerator = BaseDropGenerator(context)

  override fun prepareScenario() {
    (context.task as? ScriptingAlterTask)?.correspondence?.forEach { prepareElement(it, scenario.root) }
  }

  /** Registers the delta's operation under the parent, once; an alteration that changes nothing registers none. */
  open fun prepareElement(delta: ElementDelta<*>, parent: Operation): Operation? {
    val source = delta.sourceElement
    val target = delta.targetElement
    return when {
      source == null -> target?.let { makeCreateOperation(it, parent) }
      target == null -> makeDropOperation(source, parent)
      else -> prepared[source] ?: context.helper.createAlterProducer(context, ElementAlteration(source, target)).register(this, parent)
    }
  }

  fun makeCreateOperation(element: BasicElement, parent: Operation): Operation? =
    creator.prepared[element] ?: creator.prepareElement(element, parent)

  fun makeDropOperation(element: BasicElement, parent: Operation): Operation? =
    prepared[element] ?: dropper.prepareElement(element, parent)?.also { prepared[element] = it }

  companion object {
    @JvmField
    val ALTER: OperationType = OperationType("alter")
  }
}
