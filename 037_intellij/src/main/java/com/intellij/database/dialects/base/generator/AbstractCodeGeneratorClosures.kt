package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptConsumer
import com.intellij.database.util.ObjectPath
import com.intellij.openapi.util.Condition
import java.util.function.Predicate

/** The root producer's step: each operation produced by the generator. */
class ProduceOperation(private val generator: AbstractCodeGenerator) : (Operation) -> Unit {
  override fun invoke(op: Operation) = generator.produce(op)
}

/** The operations that bring about what a requirement needs. */
class RequirementOperations(
  private val effects: Map<Any, Map<ObjectPath, Operation>>,
  private val trie: ObjectPathTrie,
) : java.util.function.Function<Requirement, Iterable<Operation>> {
  override fun apply(r: Requirement): Iterable<Operation> {
    val byTarget = effects[r.type] ?: return emptyList()
    return when (r.mode) {
      Requirement.Mode.EXACT -> listOfNotNull(byTarget[r.target])
      Requirement.Mode.CHILDREN -> trie.children(r.target).mapNotNull { byTarget[it] }
      Requirement.Mode.MATCHES -> byTarget.entries.filter { it.key.matches(r.target) }.map { it.value }
    }
  }
}

/** The cycle search goes into and gives only the operations not yet left. */
class UnvisitedOperationCondition(private val visited: Set<Operation>) : Condition<Operation> {
  override fun value(op: Operation): Boolean = op !in visited
}

/** The cycle search starts from the operations not yet left. */
class UnvisitedOperationPredicate(private val visited: Set<Operation>) : Predicate<Operation> {
  override fun test(op: Operation): Boolean = op !in visited
}

/** The sink of the tag the consumer gives an element. */
class ElementSink<T>(
  private val sinks: Map<T?, Operation>,
  private val consumer: ScriptConsumer<T?>,
) : (BasicElement) -> Operation {
  override fun invoke(element: BasicElement): Operation = sinks[consumer.distribute(element)]!!
}

/** A sink's step: each operation's own text. */
object OperationOwnText : (Operation) -> Unit {
  override fun invoke(op: Operation) = op.producer.produce()
}

/** The table's name, or an error where it has none. */
class TableNameOrError(
  private val adapter: ScriptingContext.NewCodingAdapter,
  private val text: String?,
) : () -> Any? {
  override fun invoke(): Any? = if (text != null) adapter.appendSimple(text) else adapter.error("missing name")
}

/** The column's name, or an error where it has none. */
class ColumnNameOrError(
  private val adapter: ScriptingContext.NewCodingAdapter,
  private val name: String?,
) : () -> Any? {
  override fun invoke(): Any? = if (name != null) adapter.appendSimple(name) else adapter.error("missing name")
}
