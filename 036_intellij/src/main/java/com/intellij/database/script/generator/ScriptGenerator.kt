package com.intellij.database.script.generator

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.openapi.project.Project

/** Writes the DDL scripts of a DBMS: what it can script for an element, the script of a task, and whether two elements script alike. */
interface ScriptGenerator {
  fun capabilities(element: BasicElement): ScriptingCapabilities

  fun makeScript(project: Project, task: ScriptingTask): ScriptingResult

  fun isEqual(o1: BasicElement, o2: BasicElement, options: ScriptingOptions): Boolean
}

/** The script generators, registered per DBMS under `com.intellij.database.scriptGenerator`. */
object ScriptGenerators {
  @JvmField
  val EP: DbmsExtension<ScriptGenerator> = DbmsExtension("com.intellij.database.scriptGenerator")

  fun forDbms(dbms: Dbms): ScriptGenerator = EP.forDbms(dbms) ?: throw IllegalStateException("No script generator for $dbms")

  fun byModel(model: BasicModel): ScriptGenerator = forDbms(model.dbms)

  fun makeScript(project: Project, task: ScriptingTask): ScriptingResult =
    forDbms(task.anyModel?.dbms ?: Dbms.UNKNOWN).makeScript(project, task)
}
