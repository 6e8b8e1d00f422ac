package com.intellij.database.script.generator

import com.intellij.database.script.CompositeText

/** A generated script: its text in fragments, its statements one by one, and what could not be scripted. */
class ScriptingResult(val script: CompositeText, val scriptStatements: List<String>, val errors: List<String> = emptyList()) {
  val scriptText: String get() = script.text.toString()
}
