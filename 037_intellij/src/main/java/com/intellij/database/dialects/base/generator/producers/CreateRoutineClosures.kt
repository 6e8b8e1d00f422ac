package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.script.CompositeText

/** The arguments that pass a value into the routine (in and in-out), in their order. */
fun <A : BasicArgument> Iterable<A>.incoming(): List<A> = filter { it.argumentDirection.isIn }

/** A routine's create statement: its stored source, or one written around its compact definition. */
internal class CreateRoutineStatement(val routine: CreateRoutine<*>) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter) =
    CreateRoutineSourceWriter(routine, routine.element, this).invoke(adapter)
}

/** The header's argument list: each argument's name and type, separated. */
internal class RoutineArgumentList(
  private val adapter: NewCodingAdapter, private val arguments: List<BasicArgument>, private val sep: String,
  private val receiver: NewCodingAdapter, private val closure: CreateRoutineSourceWriter,
) : () -> Unit {
  override fun invoke() = arguments.forEachIndexed { i, a ->
    if (i > 0) {
      adapter.noSpace()
      adapter.appendSimple(sep)
    }
    with(receiver) { +a.name.takeIf { it.isNotEmpty() }?.let { quote(a) } + closure.outer.routine.script(a.dataType) }
  }
}

/** The routine's body: its compact definition, or an error where it has none. */
internal class RoutineBodyOrError(
  private val adapter: NewCodingAdapter, private val compact: CompositeText?,
) : () -> Unit {
  override fun invoke() = adapter.source(compact)
}
