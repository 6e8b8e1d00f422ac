package com.intellij.database.dialects.base.generator

import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.script.generator.AutoNeverAlways
import com.intellij.database.script.generator.CODE_STYLE
import com.intellij.database.script.generator.CONSIDER_SCHEMA_NAME
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.script.generator.ScriptingOptions
import com.intellij.database.script.generator.ScriptingTask

/** Writes the statements of one element of the model, in the context's builder. */
abstract class ElementProducer<T : BasicElement>(val context: ScriptingContext, type: OperationType, val element: T) : Producer(type) {
  /** The options this producer writes by: the context's, or those a caller sets for it alone. */
  var options: ScriptingOptions = context.options
  val task: ScriptingTask get() = context.task

  fun quote(e: BasicElement, name: String? = e.realName): String? =
    name?.let { context.naming.nameToScript(it, e is BasicNamedElement && e.isNameScripted && !e.isNameQuoted, options[CODE_STYLE].quotesPriority) }

  /** The element's name as the script refers to it: with its qualifier, the schema's name only where the options ask for it. */
  fun currentScopeName(e: BasicElement, renameScr: String? = null): String {
    val name = renameScr ?: quote(e) ?: "???"
    val qualifier = context.helper.qualifier(e) ?: return name
    if (qualifier is BasicSchema) {
      val schemaName = qualifier.realName ?: return name
      val qualify = when (options[CONSIDER_SCHEMA_NAME]) {
        AutoNeverAlways.AUTO -> schemaName != context.currentSchemaName
        AutoNeverAlways.NEVER -> false
        AutoNeverAlways.ALWAYS -> true
      }
      return if (qualify) quote(qualifier, schemaName) + "." + name else name
    }
    return currentScopeName(qualifier) + "." + name
  }

  fun BasicElement.quote(): String? = quote(this)

  fun BasicElement.currentScopeName(): String = currentScopeName(this)

  /** The data type as the DBMS writes it. */
  fun script(d: DataType): String = context.helper.script(d, context)

  /** A name written as it stands where its form allows (a temporary name). */
  val String.plain: String get() = context.naming.nameToScript(this, true, options[CODE_STYLE].quotesPriority)

  /** The operation's kind and the element's name, as the scenario shows it. */
  open fun shortText(): String = "$type ${element.name}"

  /** Writes in the given locus; the text of a whole statement goes to the script when its outermost coding ends. */
  fun coding(locus: ScriptLocus? = null, block: () -> Unit) {
    val builder = context.builder
    val oldLocus = context.locus
    val newLocus = locus ?: if (oldLocus == ScriptLocus.OUTSIDE) ScriptLocus.IN_STATEMENT else oldLocus
    val savedIndentation = builder.currentIndentationState
    try {
      context.locus = newLocus
      block()
    }
    finally {
      builder.returnToIndentation(savedIndentation)
      context.locus = oldLocus
      if (oldLocus == ScriptLocus.OUTSIDE && newLocus != ScriptLocus.OUTSIDE && builder.isNotEmpty) {
        context.script.add(builder.build())
        builder.clearAll()
      }
    }
  }

  fun newCoding(block: ScriptingContext.NewCodingAdapter.() -> Unit) {
    coding {
      context.adapter.block()
      context.adapter.newLine()
    }
  }

  /** Writes a clause into the statement being written. */
  fun sqlClause(block: ScriptingContext.NewCodingAdapter.() -> Unit) {
    context.adapter.block()
  }

  /** "alter table <the table>", with the table's name (or the given scripted one) in the current scope. */
  fun ScriptingContext.NewCodingAdapter.alterTable(table: BasicLikeTable?, scrName: String?): ScriptingContext.NewCodingAdapter =
    +"alter" + context.helper.getTableTerm(table) + name(table?.let { currentScopeName(it, scrName) })

  @JvmName("alterTableOn")
  fun alterTable(adapter: ScriptingContext.NewCodingAdapter, table: BasicLikeTable?, scrName: String?): ScriptingContext.NewCodingAdapter =
    adapter.alterTable(table, scrName)

  /** A name as the script writes it. */
  val String.scr: String get() = context.naming.nameToScript(this, false, options[CODE_STYLE].quotesPriority)

  /** Names as the script writes them, separated by commas. */
  val List<String>.scr: String get() = joinToString(", ") { it.scr }
}
