package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.script.generator.ScriptingSingleModelTask

/** The generator of execute scripts: a call of each routine of the task. */
open class BaseExecuteGenerator(context: ScriptingContext) : AbstractCodeGenerator(context) {
  private val prepared: MutableMap<BasicElement, Operation?> = HashMap()

  override fun prepareScenario() {
    (context.task as? ScriptingSingleModelTask)?.elements?.forEach { prepareElement(it, scenario.root) }
  }

  /** The element's execute operation under the root, made once. */
  fun prepareElement(element: BasicElement, root: Operation): Operation? =
    if (prepared.containsKey(element)) prepared[element] else makeExecuteOperation(element, root).also { prepared[element] = it }

  /** A routine's call; none for another element. */
  open fun makeExecuteOperation(element: BasicElement, root: Operation): Operation? {
    if (element !is BasicRoutine) return null
    return Operation(ExecuteRoutine(this, element)).also { it.parent = root }
  }

  /** The routine's call, a parameter for each argument but the return value. */
  open fun generateRoutine(producer: ElementProducer<BasicRoutine>) {
    val arguments = producer.element.arguments.filter { it.argumentDirection != ArgumentDirection.RETURN }
    newCoding { +"call" + currentScopeName(producer.element) - "(" - arguments.joinToString(", ") { "?" } - ")" }
  }

  /** The element's name as the script refers to it. */
  fun currentScopeName(e: BasicElement): String = e.currentScopeName()

  private class ExecuteRoutine(private val generator: BaseExecuteGenerator, routine: BasicRoutine) :
    ElementProducer<BasicRoutine>(generator.context, EXECUTE, routine) {
    override fun produce() = generator.generateRoutine(this)
  }

  companion object {
    @JvmField
    val EXECUTE: OperationType = OperationType("execute")
  }
}
