package com.intellij.database.dialects.postgresgreenplumbase.generator

import com.intellij.database.dialects.base.generator.getSqlString
import com.intellij.database.dialects.base.generator.producers.AlterProducer

/** "alter <term> <old name> on <its table> rename to <new name>", for objects named within their table. */
fun AlterProducer<*>.alterRenameOnParent(term: String) {
  newCoding { +"alter $term" + name(fromNameScr()) + "on" + name(element.parent?.let { currentScopeName(it) }) + "rename to" + name(toNameScr()) }
}

/** The options clause of the "name=value" options, "options (name 'value', ...)" (after a space where asked), or nothing where there are none. */
fun optionsToString(options: List<String>, leadingSpace: Boolean): String =
  if (options.isEmpty()) ""
  else (if (leadingSpace) " " else "") + options.joinToString(", ", "options (", ")") {
    val eq = it.indexOf('=')
    if (eq < 0) it else it.substring(0, eq) + " " + it.substring(eq + 1).getSqlString()
  }
