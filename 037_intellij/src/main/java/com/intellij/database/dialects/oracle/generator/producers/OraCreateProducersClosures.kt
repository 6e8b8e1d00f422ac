package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent
import com.intellij.database.dialects.base.generator.producers.orReplace
import com.intellij.database.dialects.oracle.generator.OraNamingService
import com.intellij.database.dialects.oracle.model.OraMatView
import com.intellij.database.dialects.oracle.model.OraSynonym
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicTableOrView
import com.intellij.database.script.CompositeText
import com.intellij.database.script.generator.phrase

/** A public synonym stands in the PUBLIC schema. */
fun isPublicSynonym(synonym: OraSynonym): Boolean = synonym.schema?.name == "PUBLIC"

/** Whether a view's create statement lists its columns' names: where its query does not name each of them. */
@Suppress("UNUSED_PARAMETER")
fun decideViewExplicitHeaderNames(context: ScriptingContext, view: BasicTableOrView, query: CharSequence?): Boolean =
  query != null && view.columns.any { !query.contains(it.name, ignoreCase = true) }

/** The view's columns' names in parentheses. */
fun OraMatView.makeViewExplicitHeaderColumns(): String = columns.joinToString(", ", "(", ")") { OraNamingService.nameToScript(it.name, false) }

/** The materialized view's query, on lines of its own. */
internal class OraMatViewQueryLines(
  private val producer: OraCreateMatView, private val query: CompositeText?, private val adapter: NewCodingAdapter,
) : () -> Unit {
  override fun invoke() = adapter.withNewLines { adapter.source(query) }
}

/** The public synonym's target as the script names it, or an error where it has none. */
internal class OraPublicSynonymTargetOrError(
  private val adapter: NewCodingAdapter, private val target: String?, private val producer: OraCreateSynonym,
) : () -> Unit {
  override fun invoke() = if (target != null) adapter.appendSimple(target) else adapter.error("no target of synonym ${producer.fqName()}")
}

/** A function's or procedure's create statement: its stored source, or one written around its compact definition. */
internal class OraCreateRoutineStatement(private val routine: OraCreateSingleRoutine) : (NewCodingAdapter) -> Unit {
  override fun invoke(adapter: NewCodingAdapter): Unit = with(adapter) {
    val element = routine.element
    val content = routine.extractContent(element)
    if (content != null) return appendSimple(content)
    val function = element.routineKind == DasRoutine.Kind.FUNCTION
    val arguments = element.arguments.filter { it.argumentDirection != ArgumentDirection.RETURN }
    +"create" + routine.orReplace() + (if (function) "function" else "procedure") + routine.fqName()
    if (arguments.isNotEmpty()) {
      -"(" - arguments.joinToString(", ") { a ->
        val direction = when (a.argumentDirection) { ArgumentDirection.OUT -> "out"; ArgumentDirection.INOUT -> "in out"; else -> null }
        phrase(quote(a), direction, routine.script(a.dataType))
      } - ")"
    }
    element.returnArgument?.let { +"return" + routine.script(it.dataType) }
    if (function && element.isDeterministic) +"deterministic"
    +"as"
    withNewLines(true) { source(routine.compactDefinition(element)) }
  }
}
