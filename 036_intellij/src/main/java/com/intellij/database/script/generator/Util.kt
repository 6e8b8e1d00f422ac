package com.intellij.database.script.generator

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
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
