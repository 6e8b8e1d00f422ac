package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.util.DasUtil

/** The model the task scripts (the source model of an alter). */
val ScriptingTask.anyModel: BasicModel?
  get() = when (this) {
    is ScriptingSingleModelTask -> model
    is ScriptingAlterTask -> model
    else -> null
  }

val ScriptingTask.anyCurrentSchema: BasicSchema?
  get() = currentNamespace as? BasicSchema ?: DasUtil.getParentOfClass(currentNamespace, BasicSchema::class.java, false)

val ScriptingTask.anyCurrentDatabase: BasicDatabase?
  get() = currentNamespace as? BasicDatabase ?: DasUtil.getParentOfClass(currentNamespace, BasicDatabase::class.java, false)

/** The objects of a schema that a script creates one by one: those directly in it (tables, views, routines, sequences and the rest). */
fun getScriptableMajorObjects(schema: BasicSchema): Iterable<BasicElement> = schema.children.toList()

/** A trigger's turn and events as its create statement writes them: "after insert, update of "a", "b"". */
fun makeTriggerEventString(trigger: BasicTrigger): String {
  val turn = when (trigger.turn) {
    TrigTurn.BEFORE_ROW, TrigTurn.BEFORE_STMT -> "before"
    TrigTurn.AFTER_ROW, TrigTurn.AFTER_STMT -> "after"
    TrigTurn.INSTEAD_OF -> "instead of"
    else -> null
  }
  val columns = trigger.colNames.joinToString(", ") { "\"" + it.replace("\"", "\"\"") + "\"" }
  val events = TrigEvent.values().filter { it in trigger.events }
    .joinToString(", ") { it.name.lowercase() + if (it == TrigEvent.UPDATE && columns.isNotEmpty()) " of $columns" else "" }
  return listOfNotNull(turn, events).joinToString(" ")
}
