/*
 * Works as a function over a NewCodingAdapter. When the producer can extract content for the
 * element, that text is appended as is and nothing else is written. Otherwise it builds a create
 * statement from the routine held by the outer CreateRoutineStatement.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicSourceAware

// Writes the stored source of the routine, or a generated create statement around its compact definition.
internal class CreateRoutineSourceWriter(private val producer: ElementProducer<*>, private val element: BasicSourceAware, val outer : CreateRoutineStatement) : (ScriptingContext.NewCodingAdapter) -> Unit{
  
  override fun invoke(adapter: ScriptingContext.NewCodingAdapter) {
    val content = producer.extractContent(element)
    if (content != null) {
      adapter.appendSimple(content)
      return
    }
    val compact = producer.compactDefinition(element)
    with(adapter) {
      // Any routine kind other than FUNCTION is scripted with the word procedure.
      val kind = if (outer.routine.element.routineKind == DasRoutine.Kind.FUNCTION) "function" else "procedure"
      val header = +"create" + outer.routine.orReplace() + kind + outer.routine.fqName() - "("
      val incomingArguments = outer.routine.element.arguments.incoming()
      // Only incoming arguments are listed between the parentheses, separated by a comma and a
      // space.
      header - RoutineArgumentList(adapter, incomingArguments, ", ", adapter, this@CreateRoutineSourceWriter) - ")"
      // The returns clause is written only when the routine has a return argument.
      outer.routine.element.returnArgument?.let { 
        +"returns" + outer.routine.script(it.dataType)
      }
      +"as"
      withNewLines(true) {
        +RoutineBodyOrError(adapter, compact)
      }
    }
  }
}
