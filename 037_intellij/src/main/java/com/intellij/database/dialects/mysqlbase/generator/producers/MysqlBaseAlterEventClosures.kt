package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext.NewCodingAdapter
import com.intellij.database.dialects.base.generator.producers.compactDefinition
import com.intellij.database.dialects.base.generator.producers.extractContent

/**
 * The event's body after "do": its compact definition, or the part of its stored statement after the statement's "do"
 * (as the server shows an event: "create ... event ... do <body>"); an error where it has neither.
 */
internal class MysqlEventBody(private val producer: MysqlBaseAlterEvent, private val adapter: NewCodingAdapter) : () -> Unit {
  override fun invoke() {
    val compact = producer.compactDefinition(producer.to)
    if (compact != null) return adapter.appendSimple(compact)
    val statement = producer.extractContent(producer.to)?.text?.toString()
    val head = statement?.let { BODY_START.find(it) }
    if (head != null) adapter.appendSimple(statement.substring(head.range.last + 1).trim())
    else adapter.error("missing source code")
  }

  private companion object {
    /** The statement up to its first "do" outside quoted strings and names, with the spaces after it. */
    val BODY_START = Regex("""^(?:[^'"`]|'(?:[^'\\]|\\.|'')*'|"(?:[^"\\]|\\.)*"|`[^`]*`)*?\bdo\b\s*""",
                           setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
  }
}
